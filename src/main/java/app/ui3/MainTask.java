package app.ui3;

import com.talnodor.slyradiotv.MainActivity;

// Mode 0 clicks the cast button; any other mode resets the retry counter.
public final class MainTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.castIcon2.performClick();
                break;
            default:
                // Any mode other than 0, negative values included, takes this branch and sets
                // retryCount back to zero.
                activity.retryCount = 0;
                break;
        }
    }
}
