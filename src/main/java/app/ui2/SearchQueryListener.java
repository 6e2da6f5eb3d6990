/*
 * Runs a submitted, trimmed, non-blank query in the GIF search fragment on the first pager page,
 * switching to that page first.
 */
package app.ui2;

import android.widget.SearchView;

import app.ui.MainPagerAdapter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final GiphySearchSheet owner;

    public SearchQueryListener(GiphySearchSheet owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Typing alone starts no search; returning false keeps SearchView's default handling.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Blank queries are ignored, yet true is still returned, so SearchView takes no default
        // action.
        if (!query.trim().isEmpty()) {
            GiphySearchSheet sheet = this.owner;
            sheet.pager.setCurrentItem(0, true);
            query = query.trim();
            androidx.fragment.app.Fragment frag = null;
            MainPagerAdapter adp = sheet.pagerAdapter;
            if (adp != null) {
                // Page fragments are held weakly; a cleared or absent reference leaves frag null,
                // and the instanceof check then skips the search.
                Reference ref = (WeakReference<androidx.fragment.app.Fragment>) adp.fragments.get(0);
                if (ref != null) frag = (androidx.fragment.app.Fragment) ref.get();
            }
            if (frag instanceof GiphySearchFragment)
                ((GiphySearchFragment) frag).searchGifs(query);
        }
        return true;
    }
}
