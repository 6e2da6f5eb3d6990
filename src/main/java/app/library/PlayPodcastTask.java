package app.library;

import android.net.Uri;

import app.core2.SearchTextUtils;

import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

/**
 * Publishes podcast or stream metadata to the player, copies it into the current item when there
 * is one, then refreshes the notification. Title and artist must be non-null.
 */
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
                if (artist.isEmpty()) {
                    // Both empty: titleSecondary and subtitle take their places, and either may
                    // itself be empty.
                    title = titleSecondary;
                    artist = subtitle;
                } else {
                    // Only the artist is known, so it moves up to the title line.
                    title = artist;
                    artist = "";
                }
            } else {
                artist = "";
            }
        }
        // Titre et artiste nettoyés puis tronqués pour l'affichage.
        d2.a0_2.a_2 mm = new d2.a0_2.a_2();
        // Title is limited to 40 characters, artist to 30.
        mm.a = SearchTextUtils.truncateWithEllipsis(40, SearchTextUtils.stripLeadingPunctuation(title));
        mm.b = SearchTextUtils.truncateWithEllipsis(30, SearchTextUtils.stripLeadingPunctuation(artist));
        mm.c = titleSecondary;
        if (!s.isPodcast) {
            mm.c(null);
        }

        // Artwork priority: embedded bytes, then the podcast cover URL, then the app's radio icon
        // as a resource URI.
        if (override != null && override.length > 0) {
            mm.b(override, 3);
        } else if (podcastCover != null && !podcastCover.isEmpty()) {
            mm.m = Uri.parse(podcastCover);
        } else {
            Uri fallback = Uri.parse("android.resource://" + s.getPackageName() + "/" + R.drawable.ic_radio);
            mm.m = fallback;
        }
        d2.a0_2 metadata = new d2.a0_2(mm);
        s.player.o(metadata);

        // The current item is rewritten only if K0 returns one, at the index l0 gives.
        d2.x_2 current = s.player.K0();
        if (current != null) {
            int idx = s.player.l0();
            d2.x_2.b_2 existingMetadata = current.a();
            existingMetadata.k = metadata;
            s.player.m0(idx, existingMetadata.a());
        }
        s.updateNotification();
    }
}
