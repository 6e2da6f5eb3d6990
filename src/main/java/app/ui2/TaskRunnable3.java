package app.ui2;

import android.view.View;

/**
 * Runnable regroupant plusieurs actions différées ; {@code kind} choisit l'action
 * et {@code first} / {@code second} portent ses deux valeurs.
 */
public final class TaskRunnable3 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable3(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Kind 0 (the only kind the app passes) reports a failed chat media upload; first and
        // second must have the types it casts to, or run throws ClassCastException.
        switch (kind) {
            default -> {
                var holder = (MediaUploadCallback) first;
                var errorMessage = (String) second;
                var chatFrag = holder.owner;
                // The upload's HTTP error is shown before the send button is re-enabled and the
                // progress bar is hidden.
                chatFrag.showErrorSnack(errorMessage);
                chatFrag.sendButton.setEnabled(true);
                chatFrag.uploadProgress.setVisibility(View.GONE);
            }
        }
    }
}
