package app.ui3;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.NavigationRegistry;

/**
 * Navigation listener of the SHARE entry: shares the song now playing, after the same login
 * check as the player's share button (MainActivityClickListener kind 1).
 */
public final class ShareHandler implements NavigationRegistry.NavigationListener {

    @Override
    public final void onSelected(MainActivity target) {
        if (target.requireLogin()) {
            target.shareNowPlaying();
        }
    }
}
