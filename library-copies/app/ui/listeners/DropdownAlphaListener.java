/*
 * Writes each animated float from a ValueAnimator into the alpha of the DropdownDelegate's end
 * icon view. The getClass call makes a null owner fail with NullPointerException before the value
 * is read.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.view.View;

public final class DropdownAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final DropdownDelegate owner;

    public DropdownAlphaListener(DropdownDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        DropdownDelegate delegate = this.owner;
        delegate.getClass();
        float val = (Float) valueAnimator.getAnimatedValue();
        View endIconView = delegate.endIconView;
        endIconView.setAlpha(val);
    }
}
