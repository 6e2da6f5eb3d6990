/*
 * Runnable that sets the private chat's upload progress bar to the value captured at construction,
 * so each progress update needs its own instance.
 */
package app.ui3;

import com.talnodor.slyradiotv.PrivateChatActivity;

public final class ChatProgressRunnable implements Runnable {
    private final PrivateChatActivity activity;
    private final int progress;

    public ChatProgressRunnable(PrivateChatActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.uploadProgressBar.setProgress(progress);
    }
}
