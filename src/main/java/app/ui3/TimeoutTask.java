package app.ui3;

/**
 * Timeout of the embedded YouTube player (kind 1): when it fires, the video screen hands back to
 * the radio stream and closes (YouTubeTvActivity.startTimeout posts it after 6 minutes).
 */
public final class TimeoutTask implements Runnable {
    public final YouTubeTvActivity activity;
    public final int kind;

    public TimeoutTask(YouTubeTvActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.playRadioAndFinish();
    }
}
