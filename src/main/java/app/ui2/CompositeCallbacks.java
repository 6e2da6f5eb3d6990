package app.ui2;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.slywebradio.R;

/**
 * Tab titles of the GIF search sheet (tags, popular, recent; variant 0) and of the podcast details
 * (variant 1), and a small string helper.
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
    public void onConfigureTab(@NonNull final TabLayout.Tab tab, final int n) {
        if (variant == 1) {
            // Podcast details (FragmentPodcastsDetails): description, comments, transcription.
            tab.setText(n == 0 ? R.string.tab_description : n == 1 ? R.string.tab_comments : R.string.tab_transcription);
            return;
        }
        switch (n) {
            case 0:
                tab.setText(R.string.tags);
                break;
            case 1:
                tab.setText(R.string.populaires);
                break;
            case 2:
                tab.setText(R.string.r_cents);
                break;
            default:
                break;
        }
    }
}
