/*
 * Observes a live flag for the home screen, stores it on HomeFragment and refreshes the
 * now-playing display.
 */
package app.ui2;

import androidx.lifecycle.Observer;

import com.talnodor.fragment.HomeFragment;

public final class HomeFlagObserver
        implements Observer {

    public final HomeFragment fragment;

    public HomeFlagObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean isLive = (Boolean) obj;
        HomeFragment f = this.fragment;
        // A null value counts as false.
        f.liveFlagE = Boolean.TRUE.equals(isLive);
        f.refreshNowPlaying();
    }
}
