/*
 * Page-change callback for FragmentSocial's ViewPager2 that stops a signed-out user from reaching
 * the page past index 3 while scrolling.
 */
package app.ui2;

import androidx.viewpager2.widget.ViewPager2;

import app.core2.LoginPromptHelper;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.fragment.FragmentSocial;

public final class SocialPageListener extends ViewPager2.OnPageChangeCallback {

    public final FragmentSocial fragment;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int offsetPixels) {
        // Pages from index 4 on need a signed-in user
        if (position == 4 || (position == 3 && positionOffset > 0)) {
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                fragment.viewPager.setCurrentItem(3, false);
                LoginPromptHelper.showLoginPrompt(fragment.requireView());
            }
        }
    }

    public SocialPageListener(FragmentSocial fragmentSocial) {
        this.fragment = fragmentSocial;
    }
}
