/*
 * Navigation listener that calls toggleLikeSong on the MainActivity it receives when a selection
 * fires.
 */
package app.ui3;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.NavigationRegistry;

public final class MainActivityCallback implements NavigationRegistry.NavigationListener {

    @Override
    public final void onSelected(MainActivity target) {
        MainActivity activity = target;
        activity.toggleLikeSong();
    }
}
