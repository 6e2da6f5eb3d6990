/*
 * Fades the agenda details price view as its app bar collapses, from opaque to invisible.
 */
package app.ui2;

import com.google.android.material.appbar.AppBarLayout;
import com.talnodor.fragment.FragmentAgendaDetails;

import java.time.format.DateTimeFormatter;

public final class AppBarAlphaListener implements AppBarLayout.OnOffsetChangedListener {
    public final FragmentAgendaDetails agendaFragment;

    public AppBarAlphaListener(FragmentAgendaDetails fragmentAgendaDetails) {
        this.agendaFragment = fragmentAgendaDetails;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        DateTimeFormatter dateTimeFormatter = FragmentAgendaDetails.SQL_DATE_TIME_FORMAT;
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // A bar that cannot scroll would divide by zero, so the alpha is left unchanged.
        if (totalScrollRange == 0) {
            return;
        }
        // Fade out twice as fast as the app bar collapses.
        this.agendaFragment.priceView.setAlpha(Math.max(0.0f,
                1.0f - ((Math.abs(i) / (float) totalScrollRange) * 2.0f)));
    }
}
