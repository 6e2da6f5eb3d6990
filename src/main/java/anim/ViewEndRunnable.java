package anim;

import android.view.View;

/**
 * End action of a fade-in: the view fades out again and is hidden once transparent. kind 4 is the
 * seek hint of TheScrollingActivity (the only kind the app posts). A later fade-in cancels the
 * fade-out, and a cancelled animation runs no end action, so the view stays shown.
 */
public final class ViewEndRunnable implements Runnable {
    public final View view;
    public final int kind;

    public ViewEndRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        View target = this.view;
        // No start delay: the animator keeps it for the next fade-in, so the slow fade stands for
        // the pause while the hint is read.
        target.animate()
                .alpha(0f)
                .setDuration(600)
                .withEndAction(() -> target.setVisibility(View.INVISIBLE))
                .start();
    }
}
