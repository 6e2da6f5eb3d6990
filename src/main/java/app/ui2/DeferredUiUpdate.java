/*
 * Applies a UI change to its target when run, chosen by kind. Kind 0 sets a count badge on the
 * second tab of a news details screen. Any other kind sets a private chat's upload progress bar to
 * value. The constructor takes target, value, then kind.
 */
package app.ui2;

import androidx.core.content.ContextCompat;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import java.util.Objects;

public final class DeferredUiUpdate implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;



	public DeferredUiUpdate(Object target, int value, int kind) {
        this.kind = kind;
		this.target = target;
		this.value = value;
	}

	@Override
	public final void run() {
        switch (this.kind) {
            case 0:
                FragmentNewsDetails fragment = (FragmentNewsDetails) this.target;
                // Index 1 is the second tab; requireNonNull throws right here if the layout has
                // fewer tabs.
                TabLayout.Tab tab = fragment.tabLayout.getTabAt(1);
                Objects.requireNonNull(tab);
                BadgeDrawable badgeDrawable = tab.getOrCreateBadge();
                int count = this.value;
                // A count of 3 shows the number 3 in the primary color with white text, offset by
                // 20 and -10; zero or a negative count hides the badge but keeps it on the tab.
                if (count > 0) {
                    badgeDrawable.setNumber(count);
                    badgeDrawable.setVisible(true);
                    badgeDrawable.setHorizontalOffset(20);
                    badgeDrawable.setVerticalOffset(-10);
                    // Utilise la couleur primary
                    int primaryColor = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary);
                    badgeDrawable.setBackgroundColor(primaryColor);
                    badgeDrawable.setBadgeTextColor(0xFFFFFFFF);
                } else {

                    // Cache le badge si le compteur est nul
                    badgeDrawable.setVisible(false);
                }
                break;
            default:
                PrivateChatActivity activity = (PrivateChatActivity) this.target;
                int value = this.value;
                activity.uploadProgressBar.setProgress(value);
                break;
        }
	}
}
