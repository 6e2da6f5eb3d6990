// Library case cut from src/main/java/app/ui2/ClickDispatcher5.java (not built): media3-ui PlayerControlView
// settings-item click (the switch default), merged by R8.

            default:
                androidx.media3.ui.c_2.f_2 settingHolder = (androidx.media3.ui.c_2.f_2) target;
                androidx.media3.ui.c_2 controlView = settingHolder.this$0;
                int i = settingHolder.d();
                android.view.View view2 = controlView.K;
                // Positions 0 and 1 pass r and t with K. Every other position calls v.dismiss().
                if (i == 0) {
                    controlView.d(controlView.r, view2);
                } else if (i == 1) {
                    controlView.d(controlView.t, view2);
                } else {
                    controlView.v.dismiss();
                }
                break;
