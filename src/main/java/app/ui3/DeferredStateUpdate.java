/*
 * Applies a favorite flag to the main activity and refreshes its like icons, but only if the
 * activity still shows the page this update was created for.
 */
package app.ui3;

import com.talnodor.slyradiotv.LikeCallback;
import com.talnodor.slyradiotv.MainActivity;

public final class DeferredStateUpdate implements Runnable {

    private final LikeCallback owner;
    private final int expectedId;
    private final boolean value;

    public DeferredStateUpdate(final LikeCallback owner, final int expectedId, final boolean value) {
        this.owner = owner;
        this.expectedId = expectedId;
        this.value = value;
    }

    @Override
    public void run() {

        final MainActivity mainActivity = owner.activity;
        final int currentId = mainActivity.currentPage;
        // Drops a stale result: if the current page changed in the meantime, the new page's flag
        // and icons stay untouched.
        if (expectedId != currentId) return;
        mainActivity.isFavorite = value;
        mainActivity.updateLikeIcons(mainActivity.isFavorite);
    }
}
