/*
 * Acts as the listener that the favorites podcasts fragment calls with either a token or a failure
 * carrying a needsLogin flag. With a token it requests a favorites snapshot through
 * fragment.scope; while the subscription flag is set and the fragment is attached, the answer
 * stops the refresh spinner and, unless updates are paused, rebuilds fragment.items and then
 * refreshes the placeholder, the parent's content and the count listener in that order. Failures
 * show an error only when no items are held, so a list already on screen is kept.
 */
package com.talnodor.fragment;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.FavoritesResponse;
import com.talnodor.slywebradio.R;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the favorite podcasts of the user and refreshes the fragment's list.
 */
public final class FavoritesPodcastsCallback implements FragmentFavoritesPodcasts.Listener {

    public final FragmentFavoritesPodcasts fragment;

    public FavoritesPodcastsCallback(FragmentFavoritesPodcasts fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String token) {
        // The token handed to onSuccess is sent with the request; the answer may arrive after the
        // screen is gone.
        fragment.scope.getFavoritesSnapshot("getFavoritesPodcasts",
                        token,
                        "YOUR_APP_TOKEN")
                .enqueue(new retrofit2.Callback<BasicResponse<FavoritesResponse>>() {
                    @Override
                    public void onResponse(retrofit2.Call<BasicResponse<FavoritesResponse>> call,
                                  Response<BasicResponse<FavoritesResponse>> result) {
                        // Drops the result once the subscription flag is cleared or fragment.isAdded()
                        // is false.
                        if (!((AtomicBoolean) fragment.subscriptions.payload).get() || !fragment.isAdded()) return;
                        // Stopped before the result is checked, so the spinner also ends on an
                        // HTTP error or a paused update.
                        fragment.swipeRefresh.setRefreshing(false);
                        // Stays null for an HTTP error, a missing body or missing data.
                        List<Podcast> podcasts = null;
                        if (result.isSuccessful()
                                && result.body() != null
                                && result.body().getData() != null) {
                            podcasts = result.body().getData().getPodcasts();
                        }
                        // While updates are paused the whole result is dropped: items,
                        // placeholder, parent content and count stay as they were.
                        if (!fragment.updatesPaused) {
                            fragment.items.clear();
                            if (podcasts != null && !podcasts.isEmpty()) {
                                fragment.items.addAll(podcasts);
                                // A copy of items is submitted, so later changes to items do not
                                // alter the list the adapter holds.
                                fragment.adapter.submitList(new ArrayList<>(fragment.items));
                            }
                            // Runs after items is rebuilt, so it sees the new count.
                            fragment.refreshPlaceholder();
                            // The parent is told to show its content only when it is a
                            // FragmentFavorites.
                            if (fragment.getParentFragment() instanceof FragmentFavorites) {
                                ((FragmentFavorites) fragment.getParentFragment()).showContent();
                            }
                            if (fragment.countListener != null) {
                                // Reports -1 and the new item count, so three podcasts give (-1,
                                // 3).
                                fragment.countListener.onSelectionChanged(-1,
                                        fragment.items.size());
                            }
                        }
                    }
                    @Override
                    public void onFailure(retrofit2.Call<BasicResponse<FavoritesResponse>> call, Throwable t) {
                        if (!((AtomicBoolean) fragment.subscriptions.payload).get() || !fragment.isAdded()) return;
                        fragment.swipeRefresh.setRefreshing(false);
                        // An error appears only over an empty list; existing items stay visible.
                        if (fragment.items.isEmpty()) {
                            FragmentFavoritesPodcasts.showError(fragment,
                                    fragment.getString(R.string.error_network));
                        }
                    }
                });
    }

    @Override
    public void onFailure(boolean needsLogin) {
        // Only isAdded is checked here, and needsLogin chooses the login prompt over the network
        // error message.
        if (!fragment.isAdded()) return;
        fragment.swipeRefresh.setRefreshing(false);
        if (fragment.items.isEmpty()) {
            FragmentFavoritesPodcasts.showError(fragment,
                    fragment.getString(needsLogin
                            ? R.string.veuillez_vous_connecter
                            : R.string.error_network));
        }
    }
}
