// Library case cut from src/main/java/app/ui2/ClickDispatcher3.java (not built): media3-ui PlayerControlView
// PlaybackSpeedAdapter item click (the switch default), merged by R8.

            default:
                androidx.media3.ui.c_2.d_2 adapter = (androidx.media3.ui.c_2.d_2) this.target;
                int i3 = this.value;
                androidx.media3.ui.c_2 controller = adapter.this$0;
                if (i3 != adapter.f) {
                    androidx.media3.ui.c_2.a(controller, adapter.e[i3]);
                }
                controller.v.dismiss();
                return;
