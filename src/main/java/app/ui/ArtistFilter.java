/*
 * Filters the adapter's source artist list by a case-insensitive substring of the name and submits
 * the matches to the adapter for display.
 */
package app.ui;

import android.widget.Filter;

import com.talnodor.api.models.Artist;

import java.util.ArrayList;
import java.util.List;

public final class ArtistFilter extends Filter {
    public final ArtistAdapter adapter;

    /**
     * @param adapter Référence de l'adaptateur à laquel est associer le Filtre.
     */
    public ArtistFilter(final ArtistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(final CharSequence charSequence) {
        final ArrayList<Artist> list = new ArrayList<Artist>();
        final ArtistAdapter adapter = this.adapter;
        if (charSequence != null && charSequence.length() > 0) {
            final String query = charSequence.toString().toLowerCase().trim();
            for (final Object item : adapter.artists) {
                final Artist artist = (Artist)item;
                if (artist.getNom() != null && artist.getNom().toLowerCase().contains(query)) {
                    list.add(artist);
                }
            }
        }
        else {
            list.addAll(adapter.artists);
        }
        final FilterResults filterResults = new FilterResults();
        filterResults.values = list;
        return filterResults;
    }

    /**
     * Called on the main thread with the list built by performFiltering.
     */
    @Override
    public void publishResults(final CharSequence charSequence, final FilterResults filterResults) {
        this.adapter.submitList((List)filterResults.values);
    }
}
