/*
 * Hides the artist page's play button while the app bar is collapsed past half its scroll range,
 * and shows it otherwise.
 */
package app.ui2;

import com.google.android.material.appbar.AppBarLayout;
import com.talnodor.fragment.BiosArtistFragment;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final BiosArtistFragment artistFragment;

    public AppBarOffsetListener(BiosArtistFragment artistFragment) {
        this.artistFragment = artistFragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is 0 when the bar is expanded and grows negative as it collapses, so the
        // absolute value measures the collapse. For example, a range of 400 hides the button
        // beyond 200.
        int offset = Math.abs(i);
        int half = appBarLayout.getTotalScrollRange() / 2;
        BiosArtistFragment fragment = this.artistFragment;
        // Hide the button once the bar is scrolled past half its range
        if (offset > half) {
            fragment.playFab.hide();
            return;
        }
        fragment.playFab.show();
    }
}
