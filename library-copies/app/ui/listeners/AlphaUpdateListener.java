/*
 * Copies each frame's animated float from a ValueAnimator into the alpha of the owning
 * ClearTextEndIconDelegate's end icon view. The delegate's show and fade-out animators use it to
 * fade that icon in and out.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ClearTextEndIconDelegate delegate;

    public AlphaUpdateListener(ClearTextEndIconDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        ClearTextEndIconDelegate delegate = this.delegate;
        delegate.getClass();
        float alphaValue = ((Float) it.getAnimatedValue()).floatValue();
        delegate.endIconView.setAlpha(alphaValue);
    }
}
