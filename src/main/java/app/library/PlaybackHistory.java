package app.library;

import androidx.media3.exoplayer.ExoPlayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.util.HashMap;

import app.core2.PodcastProgress;
import app.config.CallbackAdapter;

/**
 * Stocke et restaure la position de lecture podcast (SharedPreferences + PodcastProgressStore).
 */
public final class PlaybackHistory {
    public ExoPlayer player;
    public String currentMediaId;
    /** Fournit les identifiants associes a un episode. */
    public CallbackAdapter metadataSource;
    public long lastSaveTime = 0L;
    public final HashMap<String, Long> positions = new HashMap<>();
    public final Context appContext;
    public final SharedPreferences prefs;
    /** Store dedie a la progression podcast. */
    public final PodcastProgressStore progressStore;

    public PlaybackHistory(PlayerService service) {
        this.appContext = service.getApplicationContext();
        this.prefs = service.getSharedPreferences("playback_history", Context.MODE_PRIVATE);
        this.progressStore = new PodcastProgressStore(service);
    }

    /** Retourne un label minutes/secondes si une position de reprise est disponible, sinon null. */
    public final String formatResumeLabel(String episodeId) {
        long pos = getResumePosition(episodeId);
        // A result of 0 means no resume, so no label is shown.
        if (pos <= 0) return null;
        // Example: 125400 ms gives 125 s, shown as 2 minutes and 5 seconds.
        long totalSeconds = pos / 1000L;
        int minutes = (int) (totalSeconds / 60L);
        int seconds = (int) (totalSeconds % 60L);
        return appContext.getString(R.string.resume_label_format, minutes, seconds);
    }

    /**
     * Retourne la position de reprise podcast, ou 0 pour ecouter depuis le debut.
     * Si l'episode est termine (position >= 95%), retourne 0.
     */
    /**
     * Merge SharedPreferences et PodcastProgressStore, choisit la meilleure
     * position (la plus fraiche), puis applique les filtres finish/intro.
     */
    public final long getResumePosition(String episodeId) {
        // Each episode uses three keys, <id>_position, <id>_duration and <id>_timestamp; a missing
        // key reads as 0.
        long prefPos = prefs.getLong(episodeId + "_position", 0L);
        long prefDur = prefs.getLong(episodeId + "_duration", 0L);
        long prefTs  = prefs.getLong(episodeId + "_timestamp", 0L);
        PodcastProgress.Entry bestPos = new PodcastProgress.Entry(episodeId, null, null, prefPos, prefDur, prefTs);

        // Essayer de fusionner avec PodcastProgressStore
        PodcastProgress.Entry storePos = null;
        // A failing store read is ignored, so the preferences value is still used.
        try {
            PodcastProgress.Entry cp = progressStore.findEntry(episodeId);
            if (cp != null) {
                storePos = cp;
            }
        } catch (Exception ignored) {}
        // The store entry wins only when strictly newer; on equal timestamps the preferences entry
        // is kept.
        if (storePos != null && storePos.updatedAt > bestPos.updatedAt) {
            bestPos = storePos;
        }

        long bestPosition = bestPos.position;
        long bestDuration = bestPos.duration;
        // Reprise uniquement hors intro (<= 5%) et hors episode termine (>= 95%)
        if (bestDuration > 0 && bestPosition > 0) {
            double ratio = (double) bestPosition / bestDuration;
            if (ratio > 0.05 && ratio < 0.95) {
                return bestPosition;
            }
        }
        return 0L;
    }

    /**
     * Sauvegarde la position de reprise podcast dans SharedPreferences et PodcastProgressStore.
     * PodcastProgressStore recoit les identifiants fournis par metadataSource si disponible.
     */
    public final void savePosition(long position, long duration, String episodeId) {
        // The timestamp written here is what a store entry must beat on the next read.
        prefs.edit()
                .putLong(episodeId + "_position", position)
                .putLong(episodeId + "_duration", duration)
                .putLong(episodeId + "_timestamp", System.currentTimeMillis())
                .apply();
        positions.put(episodeId, position);
        // Ecrire aussi dans le store de progression podcast
        if (PodcastProgress.isEpisodeId(episodeId) && position > 0) {
            try {
                String[] ids = metadataSource != null ? metadataSource.getPodcastUrls(episodeId) : null;
                String showId = ids != null ? ids[0] : null;
                String endpointId = ids != null ? ids[1] : null;
                progressStore.saveProgress(episodeId, showId, endpointId, position, duration, false);
            } catch (Exception ignored) {}
        }
    }

}
