/*
 * Supplies three pages to a ViewPager2, each a PendingCommentsFragment for one content type:
 * "show" at position 0, "news" at 1 and "podcast" at 2. Any position outside 1 and 2 falls back to
 * the "show" page.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui2.PendingCommentsFragment;

public final class ContentPagerAdapter extends FragmentStateAdapter {

    public ContentPagerAdapter(@NonNull FragmentManager fragmentManager,
                               @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final int getItemCount() {
        // Has to stay in step with the cases in createFragment; raising it without adding cases
        // would produce extra "show" pages.
        return 3;
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return PendingCommentsFragment.newInstance("news");
            case 2:
                return PendingCommentsFragment.newInstance("podcast");
            case 0:
            default:
                return PendingCommentsFragment.newInstance("show");
        }
    }
}
