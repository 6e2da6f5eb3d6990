package app.ui2;

import com.talnodor.fragment.HomeFragment;
import com.talnodor.player.PlayerService;

public final class PlayerStateObserver implements androidx.lifecycle.z_2 {
    public final HomeFragment homeFragment;

    public PlayerStateObserver(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override // androidx.lifecycle.z_2
    public final void b(Object obj) {
        PlayerService.NowPlaying nowPlaying = (PlayerService.NowPlaying) obj;
        HomeFragment self = this.homeFragment;
        // Null values are ignored. Otherwise the text is updated first, and then the player state
        // is refreshed.
        if (nowPlaying != null) {
            self.updateNowPlaying(nowPlaying.subtitle, nowPlaying.excerpt, nowPlaying.imageUrl);
            self.refreshPlayerState();
        }
    }
}
