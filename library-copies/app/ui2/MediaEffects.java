// R8 API outlines cut from src/main/java/app/ui2/MediaEffects.java (not built): media3-exoplayer
// MediaMetricsListener player name ("AndroidXMedia3") and media duration.
import android.media.metrics.PlaybackMetrics;

    public static PlaybackMetrics.Builder withPlayerName(PlaybackMetrics.Builder builder) {
        return builder.setPlayerName("AndroidXMedia3");
    }

    public static void setMediaDuration(PlaybackMetrics.Builder builder, long durationMillis) {
        builder.setMediaDurationMillis(durationMillis);
    }
