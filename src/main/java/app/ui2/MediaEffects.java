package app.ui2;

import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.media.metrics.PlaybackMetrics;

public final class MediaEffects {
    public static RenderEffect blurEffect() {
        // Blur radius is 30 on both axes. CLAMP repeats edge pixels past the view bounds.
        return RenderEffect.createBlurEffect(30.0f, 30.0f, Shader.TileMode.CLAMP);
    }

    public static PlaybackMetrics.Builder withPlayerName(PlaybackMetrics.Builder builder) {
        return builder.setPlayerName("AndroidXMedia3");
    }

    public static void setMediaDuration(PlaybackMetrics.Builder builder, long durationMillis) {
        builder.setMediaDurationMillis(durationMillis);
    }
}
