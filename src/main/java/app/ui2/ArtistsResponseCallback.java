/*
 * Receives the artist list for HomeFragment through Retrofit. It stores a non-empty list as the
 * fragment's live artists, and when a search query is typed it reloads the artist adapter with the
 * new list and re-applies the query.
 */
package app.ui2;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.Artist;
import com.talnodor.api.response.ArtistsResponse;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

import app.ui.ArtistAdapter;
import retrofit2.Call;
import retrofit2.Callback;

public final class ArtistsResponseCallback implements Callback<BasicResponse<ArtistsResponse>> {
    public final HomeFragment fragment;

    public ArtistsResponseCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Call<BasicResponse<ArtistsResponse>> call, retrofit2.Response<BasicResponse<ArtistsResponse>> response) {
        List<Artist> artists = null;
        HomeFragment fragment = this.fragment;
        // The response is handled only while the fragment's lifecycle flag is true and it is still
        // added, so views are never touched after the fragment is torn down.
        if (((AtomicBoolean) fragment.lifecycleState.payload).get() && fragment.isAdded()) {
            Response rawResponse = response.raw();
            Object body = response.body();
            BasicResponse basicResponse;
            // HTTP success, a non-null body, the body's own success flag and non-null data are all
            // required; if any one fails, artists stays null.
            if (rawResponse.isSuccessful() && body != null && (basicResponse = (BasicResponse) body).isSuccess() && basicResponse.getData() != null) {
                artists = ((ArtistsResponse) basicResponse.getData()).getArtists();
            }
            // A missing or empty list leaves the previous liveArtists and the adapter unchanged.
            if (artists != null && !artists.isEmpty()) {
                fragment.liveArtists = artists;
                SearchView searchView = fragment.artistSearchView;
                String query = searchView != null ? searchView.getQuery().toString() : "";
                // With no search view or an empty query, only liveArtists changes; the adapter is
                // not reloaded.
                if (!query.isEmpty()) {
                    ArtistAdapter adapter = fragment.programAdapter;
                    if (adapter != null) {
                        RecyclerView recyclerView = fragment.artistsRecyclerView;
                        if (recyclerView != null) {
                            recyclerView.setAdapter(adapter);
                            ArtistAdapter adapter2 = fragment.programAdapter;
                            // The adapter gets its own copy of the list, separate from the one
                            // held in liveArtists.
                            adapter2.artists = new ArrayList<>(artists);
                            adapter2.submitList(adapter2.artists);
                            // The filter runs last so that the list shown matches the current
                            // query rather than the full fresh list.
                            fragment.programAdapter.artistFilter.filter(query);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onFailure(Call<BasicResponse<ArtistsResponse>> call, Throwable t) {
        // Silently ignored — API call failure on artist list load
    }
}
