package app.ui;

import com.talnodor.fragment.AgendaListFragment;

import app.ui2.CategoryGridFragment;
import app.ui2.FirstPageFragment;
import app.ui2.FourthPageFragment;
import app.ui2.SecondPageFragment;
import app.ui2.ThirdPageFragment;

/**
 * Pager type 0 shows four pages; any other type shows the category grid
 * and the agenda list.
 */
public final class AgendaPagerAdapter extends v5.b_2 {
    public final int pagerType;

    public AgendaPagerAdapter(q1.z_2 fragmentManager, androidx.lifecycle.l_2 lifecycle, int pagerType) {
        super(fragmentManager, lifecycle);
        this.pagerType = pagerType;
    }

    /**
     * Page count. It must agree with the positions u handles: 0 to 3 for type 0, and 0 and 1
     * otherwise.
     */
    @Override
    public final int getItemCount() {
        switch (pagerType) {
            case 0:
                return 4;
            default:
                return 2;
        }
    }

    /**
     * Builds a new fragment on each call. Unmatched positions fall to the first page or the
     * category grid, so position 0 and any out-of-range value give the same fragment.
     */
    @Override
    public final androidx.fragment.app.Fragment createFragment(int position) {
        switch (pagerType) {
            case 0:
                if (position == 1) {
                    return new SecondPageFragment();
                }
                if (position == 2) {
                    return new ThirdPageFragment();
                }
                if (position == 3) {
                    return new FourthPageFragment();
                }
                return new FirstPageFragment();
            default:
                if (position == 1) {
                    return new AgendaListFragment();
                }
                return new CategoryGridFragment();
        }
    }
}
