package com.talnodor.fragment;

import android.view.View;

import com.talnodor.api.models.ArtistNews;
import com.talnodor.api.response.ArtistNewsResponse;
import com.talnodor.api.response.BasicResponse;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fills the artist news list and shows or hides the news header and list
 * depending on whether there is any news.
 */
public final class ArtistNewsCallback implements retrofit2.Callback<BasicResponse<ArtistNewsResponse>> {

    public final FragmentFollowedArtists fragment;

    public ArtistNewsCallback(FragmentFollowedArtists fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(retrofit2.Call<BasicResponse<ArtistNewsResponse>> call,
                  Response<BasicResponse<ArtistNewsResponse>> result) {
        // Drops the result once the lifeState flag is cleared or fragment.isAdded() is false.
        if (!((AtomicBoolean) fragment.lifeState.payload).get() || !fragment.isAdded()) return;
        // Only the body is checked here; any response that carries data refreshes the list.
        if (result.body() != null && result.body().getData() != null) {
            // A missing news list counts as empty, which hides both the header and the list below.
            List<ArtistNews> list = result.body().getData().news != null
                    ? result.body().getData().news : new ArrayList<>();
            fragment.newsAdapter.items.clear();
            fragment.newsAdapter.items.addAll(list);
            fragment.newsAdapter.notifyDataSetChanged();
            // The header and the recycler may be null; each is toggled only when present.
            if (fragment.newsHeader != null)
                fragment.newsHeader.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            if (fragment.newsRecycler != null)
                fragment.newsRecycler.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<BasicResponse<ArtistNewsResponse>> call,
                  Throwable t) {
        // Errors are ignored
    }
}
