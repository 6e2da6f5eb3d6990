/*
 * Reports whether the system animator duration scale is set to zero. It answers false for a null
 * context, for an unset value (default 1) and for any error while reading.
 */
package app.core2;

import android.content.Context;
import android.provider.Settings;

public final class ReduceMotionChecker {
    public static boolean isAnimationDisabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Float scale = Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f);
            if (scale == 0.0f) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}
