package app.ui2;

import androidx.appcompat.widget.SearchView;

import com.talnodor.fragment.HomeFragment;

/**
 * Keeps the home fragment it was created for.
 */
public final class HomeSearchListener implements SearchView.k_2 {
    public final HomeFragment fragment;

    public HomeSearchListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
