/*
 * Receives the token for removing one podcast from the favorites and sends the removal request for
 * its id. On an HTTP success the current fragment.items is written as JSON to the podcasts cache;
 * no count is reported anywhere. On an HTTP error, a network failure or a missing token, addItem
 * puts the podcast back at the position captured at the swipe.
 */
package com.talnodor.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;

import retrofit2.Response;

/**
 * Removes a podcast from the favorites; the podcast is put back into the list
 * when the removal fails.
 */
public final class PodcastFavoriteRemover implements FragmentFavoritesPodcasts.Listener {

    public final FragmentFavoritesPodcasts fragment;
    public final Podcast podcast;
    public final int position;
    /** Taken at the swipe, so the cache is still written when the answer comes after the screen is gone. */
    public final Context appContext;

    public PodcastFavoriteRemover(FragmentFavoritesPodcasts fragment, Podcast podcast, int position) {
        this.fragment = fragment;
        this.podcast = podcast;
        this.position = position;
        // requireContext throws when the fragment is not attached, so the remover must be built
        // while the screen is shown.
        this.appContext = fragment.requireContext().getApplicationContext();
    }

    @Override
    public void onSuccess(String token) {
        // The token comes before the podcast id here, the reverse of the news removal order.
        fragment.scope.removePodcastFavorite("removePodcastFavorite",
                        token,
                        podcast.getId(),
                        "YOUR_APP_TOKEN")
                .enqueue(new retrofit2.Callback<BasicResponse<Void>>() {
                    @Override public void onResponse(retrofit2.Call<BasicResponse<Void>> call,
                                            Response<BasicResponse<Void>> result) {
                        // Only the HTTP status decides; the body is not read.
                        if (result.isSuccessful()) {
                            SharedPreferences prefs =
                                    appContext
                                            .getSharedPreferences(
                                                    "UserPreferences",
                                                    Context.MODE_PRIVATE);
                            // Serializes items as they are when the answer arrives, so the cache
                            // matches the list then shown.
                            String json = new com.google.gson.Gson().toJson(fragment.items);
                            prefs.edit().putString("cache_fav_podcasts_list", json).apply();
                        } else {
                            // Any non-2xx answer restores the podcast at its old position.
                            FragmentFavoritesPodcasts.addItem(fragment, podcast, position);
                        }
                    }
                    @Override public void onFailure(retrofit2.Call<BasicResponse<Void>> call, Throwable t) {
                        // A network failure restores the podcast the same way as an HTTP error.
                        FragmentFavoritesPodcasts.addItem(fragment, podcast, position);
                    }
                });
    }

    @Override
    public void onFailure(boolean needsLogin) {
        // Without a token no request is sent and the podcast is restored at once.
        FragmentFavoritesPodcasts.addItem(fragment, podcast, position);
    }
}
