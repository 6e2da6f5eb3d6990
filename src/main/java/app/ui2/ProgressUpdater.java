/*
 * Applies a progress value captured at construction to the chat fragment's upload progress bar
 * when it is run.
 */
package app.ui2;

public final class ProgressUpdater implements Runnable {
    public final ChatFragment fragment;
    public final int progress;

    public ProgressUpdater(ChatFragment chatFragment, int progress) {
        this.fragment = chatFragment;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.fragment.uploadProgress.setProgress(this.progress);
    }
}
