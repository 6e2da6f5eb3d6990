package app.ui2;

import android.view.View;

import com.talnodor.slyradiotv.TheScrollingActivity;

/**
 * Runnable whose action depends on {@link #type}, applied to {@link #target}.
 */
public final class TaskRunnable4 implements Runnable {

    public final int type;
    public final Object target;

    public TaskRunnable4(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // type decides how target is cast, and a mismatched pair throws ClassCastException.
        switch (type) {
            case 0 -> {
                // Re-enables the send button and hides the upload progress.
                ChatFragment callback = ((GifDownloadCallback) target).fragment;
                callback.sendButton.setEnabled(true);
                callback.uploadProgress.setVisibility(View.GONE);
            }
            default -> {
                // Restarts the delay before the player controls are hidden.
                TheScrollingActivity activity = (TheScrollingActivity) target;
                activity.handler.removeCallbacks(activity.hideControlsTask);
                // Removing first keeps a single pending hide task, so each run restarts the 1500
                // ms delay instead of stacking tasks.
                activity.handler.postDelayed(activity.hideControlsTask, 1500);
            }
        }
    }
}
