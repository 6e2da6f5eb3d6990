
// Library case cut from src/main/java/app/ui2/ClickDispatcher4.java (not built): media3-ui
// PlayerControlViewLayoutManager overflow-button click (the switch default), merged by R8.
import playerui.ControlsLayoutManager;

            default:
                // onUserInteraction runs for every click, including clicks on views other than the
                // two overflow buttons.
                ControlsLayoutManager __pc = (ControlsLayoutManager) this.target;
                __pc.onUserInteraction();
                if (view.getId() == R.id.exo_overflow_show) {
                    __pc.overflowShowAnimator.start();
                } else if (view.getId() == R.id.exo_overflow_hide) {
                    __pc.overflowHideAnimator.start();
                }
                return;
