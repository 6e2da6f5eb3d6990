/*
 * When an animation ends, refreshes the owning DropdownDelegate's state and then starts its
 * arrowAnimator, so the arrow animation begins only after the earlier one finishes.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class DropdownAnimatorListener extends AnimatorListenerAdapter {
    public final DropdownDelegate owner;

    public DropdownAnimatorListener(DropdownDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        DropdownDelegate delegate = this.owner;
        delegate.refreshState();
        delegate.arrowAnimator.start();
    }
}
