// R8 API outline cut from src/main/java/app/ui2/MediaEffectUtils.java (not built): media3-exoplayer
// MediaMetricsListener setPlaybackType.
import android.media.metrics.PlaybackMetrics;

    public static void applyPlaybackType(PlaybackMetrics.Builder builder, int playbackType) {
        // PlaybackMetrics needs API 31 or newer.
        builder.setPlaybackType(playbackType);
    }
