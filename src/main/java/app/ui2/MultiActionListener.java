package app.ui2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.slywebradio.R;

/**
 * Tab titles of the pending comments pager; kind is kept but no title depends on it.
 */
public final class MultiActionListener implements TabLayoutMediator.TabConfigurationStrategy {

    public final int kind;

    public MultiActionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        int titleRes;
        // Position 1 is news and 2 is podcasts. 0 and any other position get the missions title.
        if (position == 1) {
            titleRes = R.string.actualites;
        } else if (position != 2) {
            titleRes = R.string.missions;
        } else {
            titleRes = R.string.podcasts;
        }
        tab.setText(titleRes);
    }
}
