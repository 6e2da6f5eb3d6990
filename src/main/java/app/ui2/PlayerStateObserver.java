/*
 * Observes the player's NowPlaying value. It pushes the subtitle, excerpt and image URL into the
 * home fragment's next-song display, then refreshes its now-playing view.
 */
package app.ui2;

import com.talnodor.fragment.HomeFragment;
import com.talnodor.player.PlayerService;

public final class PlayerStateObserver implements androidx.lifecycle.Observer {
    public final HomeFragment homeFragment;

    public PlayerStateObserver(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        PlayerService.NowPlaying nowPlaying = (PlayerService.NowPlaying) obj;
        HomeFragment self = this.homeFragment;
        // Null values are skipped, so the fragment keeps whatever it showed last.
        if (nowPlaying != null) {
            self.updateNextSong(nowPlaying.subtitle, nowPlaying.excerpt, nowPlaying.imageUrl);
            self.refreshNowPlaying();
        }
    }
}
