/*
 * Builds a blur RenderEffect (API 31+) that extends edge pixels outward with CLAMP.
 */
package app.ui2;

import android.graphics.RenderEffect;
import android.graphics.Shader;

public final class MediaEffectUtils {
    public static RenderEffect createBlur(float radiusX, float radiusY) {
        return RenderEffect.createBlurEffect(radiusX, radiusY, Shader.TileMode.CLAMP);
    }
}
