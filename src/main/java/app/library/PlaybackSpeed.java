package app.library;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.PlaybackParameters;

import android.content.SharedPreferences;

import com.talnodor.player.PlayerService;

import java.util.Arrays;
import java.util.List;

/**
 * Gere la vitesse de lecture (1x, 1.25x, 1.5x, 2x)
 * Sauvegardee par type de media (stream vs podcast)
 */
public final class PlaybackSpeed {
    public static final List<Float> SPEEDS = Arrays.asList(1.0f, 1.25f, 1.5f, 2.0f);
    public ExoPlayer player;
    public String mediaType;
    public final SharedPreferences prefs;

    public PlaybackSpeed(PlayerService service) {
        this.prefs = service.getSharedPreferences("playback_speed_prefs", android.content.Context.MODE_PRIVATE);
    }

    public static String formatSpeed(float speed) {
        // Known speeds get fixed labels within a 0.01 tolerance; any other value gets two
        // decimals, e.g. 1.75 gives 1.75x.
        if (Math.abs(speed - 1.0f) < 0.01f)   return "1.0x";
        if (Math.abs(speed - 1.25f) < 0.01f)  return "1.25x";
        if (Math.abs(speed - 1.5f) < 0.01f)   return "1.5x";
        if (Math.abs(speed - 2.0f) < 0.01f)   return "2.0x";
        return String.format("%.2fx", speed);
    }

    /** Retourne la vitesse du lecteur, sinon celle sauvegardee pour le type de media courant. */
    public final float getSpeed() {
        ExoPlayer player = this.player;
        if (player != null && player.getPlaybackParameters() != null) {
            return this.player.getPlaybackParameters().speed;
        }
        // Any media type other than podcast, including null, uses the stream key. The default is
        // 1.0.
        String key = "podcast".equals(mediaType) ? "speed_podcast" : "speed_stream";
        return prefs.getFloat(key, 1.0f);
    }

    /** Applique une vitesse de lecture (valide et normalise). */
    public final void setSpeed(float speed) {
        // Without a player nothing is applied or saved.
        if (player == null) return;
        // Verification systematique : valeur hors liste -> reset a 1.0x
        if (!SPEEDS.contains(speed)) speed = 1.0f;
        PlaybackParameters params = new PlaybackParameters(speed);
        player.setPlaybackParameters(params);
        String key = "podcast".equals(mediaType) ? "speed_podcast" : "speed_stream";
        prefs.edit().putFloat(key, speed).apply();
    }
}
