package com.talnodor.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;

import gh.c0_2;

/**
 * Removes a podcast from the favorites; the podcast is put back into the list
 * when the removal fails.
 */
public final class PodcastFavoriteRemover implements FragmentFavoritesPodcasts.Listener {

    public final FragmentFavoritesPodcasts fragment;
    public final Podcast podcast;
    public final int position;

    public PodcastFavoriteRemover(FragmentFavoritesPodcasts fragment, Podcast podcast, int position) {
        this.fragment = fragment;
        this.podcast = podcast;
        this.position = position;
    }

    @Override
    public void onSuccess(String token) {
        // Here the token comes before the id, unlike the argument order of the news removal.
        fragment.scope.removePodcastFavorite("removePodcastFavorite",
                        token,
                        podcast.getId(),
                        "YOUR_APP_TOKEN")
                .K(new gh.f_2<BasicResponse<Void>>() {
                    @Override public void f(gh.d_2<BasicResponse<Void>> call,
                                            c0_2<BasicResponse<Void>> result) {
                        // Success only rewrites the cached podcast list. No favorites count is
                        // updated here.
                        if (result.a.g()) {
                            SharedPreferences prefs =
                                    fragment.X().getApplicationContext()
                                            .getSharedPreferences(
                                                    "UserPreferences",
                                                    Context.MODE_PRIVATE);
                            // Overwrites cache_fav_podcasts_list with fragment.items as it stands
                            // now.
                            String json = new td.i_2().i(fragment.items);
                            prefs.edit().putString("cache_fav_podcasts_list", json).apply();
                        } else {
                            // A non-success response restores the podcast at its old position.
                            FragmentFavoritesPodcasts.addItem(fragment, podcast, position);
                        }
                    }
                    @Override public void g(gh.d_2<BasicResponse<Void>> call, Throwable t) {
                        FragmentFavoritesPodcasts.addItem(fragment, podcast, position);
                    }
                });
    }

    @Override
    public void onFailure(boolean needsLogin) {
        // Without a token nothing is sent, so the podcast is put back.
        FragmentFavoritesPodcasts.addItem(fragment, podcast, position);
    }
}
