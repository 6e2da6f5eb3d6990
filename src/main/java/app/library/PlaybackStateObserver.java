package app.library;

import androidx.lifecycle.Observer;

import com.talnodor.player.PlayerService;

/**
 * Pushes now-playing updates into the service's metadata, unless the service
 * is destroyed or playing a podcast.
 */
public final class PlaybackStateObserver implements Observer {
    public final PlayerService s;

    public PlaybackStateObserver(PlayerService s) { this.s = s; }

    @Override
    public final void onChanged(Object value) {
        PlayerService s = this.s;
        PlayerService.NowPlaying np = (PlayerService.NowPlaying) value;
        if (np == null) return;
        if (!s.destroyed && !s.isPodcast) {
            String artist = np.artist;
            // The artist field is stored as the cover URL, with null stored as an empty string;
            // updateNowPlaying still receives the raw value.
            s.podcastCover = artist != null ? artist : "";
            s.updateNowPlaying(np.id, np.title, artist, null);
        }
    }
}
