package app.ui2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.slywebradio.R;

/**
 * One class serving several callback interfaces. The variant field chooses behaviour only in
 * onConfigureTab(): variant 0 titles the GIF search sheet's tabs, variant 1 the podcast details'.
 */
public final class CompositeCallbacks implements TabLayoutMediator.TabConfigurationStrategy {
    public final int variant;

    public CompositeCallbacks(final int variant) {
        this.variant = variant;
    }

    /**
     * StringBuilder.append writes a null argument as the text "null", so this never throws on null
     * input.
     */
    public static StringBuilder concatStrings(final String s, final String str) {
        return new StringBuilder().append(s).append(str);
    }

    @Override
    public void onConfigureTab(final TabLayout.Tab tab, final int n) {
        if (variant == 1) {
            // Podcast details (FragmentPodcastsDetails): description, comments, transcription.
            tab.setText(n == 0 ? R.string.tab_description : n == 1 ? R.string.tab_comments : R.string.tab_transcription);
            return;
        }
        switch (n) {
            default: {
                break;
            }
            case 2: {
                tab.setText(R.string.r_cents);
                break;
            }
            case 1: {
                tab.setText(R.string.populaires);
                break;
            }
            case 0: {
                tab.setText(R.string.tags);
                break;
            }
        }
    }
}
