/*
 * Builds a blur RenderEffect of radius 30 on both axes that clamps edge pixels; RenderEffect needs
 * API level 31.
 */
package app.ui2;

import android.graphics.RenderEffect;
import android.graphics.Shader;

public final class MediaEffects {
    public static RenderEffect blurEffect() {
        return RenderEffect.createBlurEffect(30.0f, 30.0f, Shader.TileMode.CLAMP);
    }
}
