/*
 * Static helper that builds a WindowInsetsAnimation from an inset type mask, an interpolator and a
 * duration in milliseconds.
 */
package app.dispatch;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public final class WindowInsetsAnimationFactory {
    public static WindowInsetsAnimation createInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
