package app.ui2;

import androidx.appcompat.widget.SearchView;

import com.talnodor.api.models.Artist;
import com.talnodor.fragment.HomeFragment;

/**
 * Artist search field of the home screen. A submitted name opens that artist's page, as a tap on
 * an artist card does; typing alone does nothing.
 */
public final class HomeSearchListener implements SearchView.OnQueryTextListener {
    public final HomeFragment fragment;

    public HomeSearchListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        String name = query != null ? query.trim() : "";
        if (name.isEmpty() || !this.fragment.isAdded()) {
            return true;
        }
        Artist artist = new Artist();
        artist.setNom(name);
        this.fragment.artistSearchView.clearFocus();
        this.fragment.openArtist(artist);
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }
}
