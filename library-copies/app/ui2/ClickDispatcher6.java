// Library case cut from src/main/java/app/ui2/ClickDispatcher6.java (not built): media3-ui PlayerControlView
// fullscreen-button toggle, merged by R8.

            case 9 -> {
                androidx.media3.ui.c_2 pv = (androidx.media3.ui.c_2) target;
                pv.k(!pv.v0);
            }
