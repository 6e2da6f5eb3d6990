// Library cases cut from src/main/java/app/ui2/TaskRunnable4.java (not built): a kotlinx-coroutines
// Job cancel runnable (1) and the media3-ui PlayerControlViewLayoutManager animator start (default),
// merged by R8 with the app's runnables; the scrolling activity's control-hide restart (2) is now the
// default.
            case 1 -> ((og.q1_2) target).cancel(null);
            // Every type other than 0, 1 and 2 lands here.
            default -> ((n4.i_2) target).n.start();
