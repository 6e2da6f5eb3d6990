/*
 * Applies a now-playing update to the player service. It fills gaps in the title and artist,
 * cleans and shortens them, picks artwork, and writes one MediaMetadata both as playlist metadata
 * and onto the current media item, then refreshes the notification. Podcast and stream modes
 * differ in how empty fields are filled and in whether the duration is cleared. Nothing happens
 * once the service is destroyed or has no player.
 */
package app.library;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import android.net.Uri;

import app.core2.SearchTextUtils;

import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

public final class PlayPodcastTask implements Runnable {
    public final PlayerService s;
    public final String title;
    public final String artist;
    public final String titleSecondary;
    public final String subtitle;
    public final byte[] override;
    public final String podcastCover;

    public PlayPodcastTask(
            PlayerService s, String title, String artist,
            String titleSecondary, String subtitle,
            byte[] override, String podcastCover) {
        this.s = s;
        this.title = title;
        this.artist = artist;
        this.titleSecondary = titleSecondary;
        this.subtitle = subtitle;
        this.override = override;
        this.podcastCover = podcastCover;
    }

    @Override
    public final void run() {
        PlayerService s = this.s;
        String title = this.title;
        String artist = this.artist;
        String titleSecondary = this.titleSecondary;
        String subtitle = this.subtitle;
        byte[] override = this.override;
        String podcastCover = this.podcastCover;
        // This check runs first, because every later step uses the player.
        if (s.destroyed || s.player == null) {
            return;
        }
        // Podcast : titre par défaut si vide, l'artiste reprend titleSecondary si vide.
        if (s.isPodcast) {
            if (title.isEmpty()) title = s.getString(R.string.podcast_default_title);
            if (artist.isEmpty()) artist = titleSecondary;
        } else if (title.isEmpty() || artist.isEmpty()) {
            // Titre ou artiste manquant : on décale les champs disponibles.
            if (title.isEmpty()) {
                // With both fields empty, titleSecondary "Morning Show" and subtitle "Live" give
                // the title "Morning Show" and the artist "Live". If only the artist is set, it
                // moves into the title and the artist is cleared. If only the title is set, the
                // artist stays empty.
                if (artist.isEmpty()) {
                    title = titleSecondary;
                    artist = subtitle;
                } else {
                    title = artist;
                    artist = "";
                }
            } else {
                artist = "";
            }
        }
        // Titre et artiste nettoyés puis tronqués pour l'affichage.
        MediaMetadata.Builder mm = new MediaMetadata.Builder();
        // Leading punctuation is removed before truncation, so the 40-character title limit and
        // the 30-character artist limit apply to the text that is kept.
        mm.setTitle(SearchTextUtils.truncateWithEllipsis(40, SearchTextUtils.stripLeadingPunctuation(title)));
        mm.setArtist(SearchTextUtils.truncateWithEllipsis(30, SearchTextUtils.stripLeadingPunctuation(artist)));
        // The album title keeps the raw titleSecondary, with no cleanup or truncation.
        mm.setAlbumTitle(titleSecondary);
        if (!s.isPodcast) {
            // For streams the duration is set to null explicitly. Podcasts leave it unset here.
            mm.setDurationMs(null);
        }

        // Artwork priority is non-empty embedded bytes, then a non-empty podcast cover URI, then
        // the app's bundled radio drawable through an android.resource URI.
        if (override != null && override.length > 0) {
            mm.setArtworkData(override, MediaMetadata.PICTURE_TYPE_FRONT_COVER);
        } else if (podcastCover != null && !podcastCover.isEmpty()) {
            mm.setArtworkUri(Uri.parse(podcastCover));
        } else {
            Uri fallback = Uri.parse("android.resource://" + s.getPackageName() + "/" + R.drawable.ic_radio);
            mm.setArtworkUri(fallback);
        }
        MediaMetadata metadata = mm.build();
        // Playlist metadata is set even when there is no current item.
        s.player.setPlaylistMetadata(metadata);

        // The current item is replaced by a copy that carries the new metadata and keeps its other
        // fields, so readers of per-item metadata also see the update.
        MediaItem current = s.player.getCurrentMediaItem();
        if (current != null) {
            int idx = s.player.getCurrentMediaItemIndex();
            MediaItem.Builder existingMetadata = current.buildUpon();
            existingMetadata.setMediaMetadata(metadata);
            s.player.replaceMediaItem(idx, existingMetadata.build());
        }
        // The notification is refreshed only after both metadata writes, so it reflects the new
        // values.
        s.updateNotification();
    }
}
