/*
 * Routes each animation frame's float by kind. Kind 0 scales a ClearTextEndIconDelegate's end icon
 * evenly on both axes; any other kind passes the value to a ControllerHolder's setProgress. The
 * target must match its kind, or the cast throws.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.view.View;

import app.player.ControllerHolder;

public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public ValueUpdateListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                ClearTextEndIconDelegate delegate = (ClearTextEndIconDelegate) this.target;
                delegate.getClass();
                float val = (Float) valueAnimator.getAnimatedValue();
                View endIconView = delegate.endIconView;
                // X and Y get the same value so the icon keeps its proportions; for example, 0.9
                // shrinks both axes to 90 percent.
                endIconView.setScaleX(val);
                endIconView.setScaleY(val);
                return;
            default:
                ControllerHolder pausePlayButton = (ControllerHolder) this.target;
                pausePlayButton.getClass();
                pausePlayButton.setProgress((Float) valueAnimator.getAnimatedValue());
                return;
        }
    }
}
