package com.talnodor.fragment;

import com.talnodor.api.models.ArtistNews;
import com.talnodor.api.response.BasicResponse;

import retrofit2.Response;

/**
 * Marks an artist news item as seen once the server accepted it and refreshes
 * only the affected row.
 */
public final class ArtistNewsSeenCallback implements retrofit2.Callback<BasicResponse<Void>> {

    public final FragmentFollowedArtists fragment;
    public final ArtistNews an;
    public final int position;

    public ArtistNewsSeenCallback(FragmentFollowedArtists fragment, ArtistNews an, int position) {
        this.fragment = fragment;
        this.an = an;
        this.position = position;
    }

    @Override
    public void onResponse(retrofit2.Call<BasicResponse<Void>> call,
                  Response<BasicResponse<Void>> result) {
        // Only fragment.isAdded() is checked here; no lifecycle flag is consulted.
        if (!fragment.isAdded()) return;
        if (result.isSuccessful()) {
            // isSeen is set locally only after the server accepted the request. Failures leave the
            // item unseen.
            an.isSeen = 1;
            // Refreshes only the row at the captured position.
            fragment.newsAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<BasicResponse<Void>> call,
                  Throwable t) {
        // Errors are ignored
    }
}
