/*
 * Runnable that forwards a stream's title, artist, cover URL and optional artwork bytes to
 * PlayerService.updateNowPlaying. The call is skipped when the service is destroyed or has no
 * player.
 */
package app.library;

import com.talnodor.player.PlayerService;

public final class PlayStreamTask implements Runnable {
    public final PlayerService s;
    public final String title;
    public final String artist;
    public final String coverUrl;
    public final byte[] override;

    public PlayStreamTask(
            PlayerService s, String title, String artist,
            String coverUrl, byte[] override) {
        this.s = s;
        this.title = title;
        this.artist = artist;
        this.coverUrl = coverUrl;
        this.override = override;
    }

    @Override
    public final void run() {
        PlayerService s = this.s;
        String title = this.title;
        String artist = this.artist;
        // The cover URL goes into updateNowPlaying's third argument, the slot this local calls
        // subtitle.
        String subtitle = this.coverUrl;
        byte[] override = this.override;
        if (!s.destroyed && s.player != null) {
            s.updateNowPlaying(title, artist, subtitle, override);
        }
    }
}
