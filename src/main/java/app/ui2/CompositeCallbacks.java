package app.ui2;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.slywebradio.R;

/**
 * Tab titles of the GIF search sheet (tags, popular, recent) and a small string helper. The
 * variant is kept for the caller's constructor; the titles do not depend on it.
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
