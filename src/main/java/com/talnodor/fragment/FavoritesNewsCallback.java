/*
 * Acts as the listener that the favorites news fragment calls with either a token or a failure
 * carrying a needsLogin flag. With a token it requests the favorite news through fragment.scope;
 * while the subscription flag is set and the fragment is attached, the answer stops the refresh
 * spinner and passes the list, possibly null, to submitItems. A network failure, or a failure to
 * get a token, shows an error only when the fragment holds no items, so an already shown list
 * stays visible.
 */
package com.talnodor.fragment;

import com.talnodor.api.models.News;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.FavoritesResponse;
import com.talnodor.slywebradio.R;

import retrofit2.Response;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the favorite news of the user and hands them to the fragment.
 */
public final class FavoritesNewsCallback implements FragmentFavoritesNews.Listener {

    public final FragmentFavoritesNews fragment;

    public FavoritesNewsCallback(FragmentFavoritesNews fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String token) {
        // The request runs asynchronously, so its callback may arrive after the screen is gone,
        // which the guard below handles.
        fragment.scope.getFavorites("getFavoritesNews",
                        token,
                        "YOUR_APP_TOKEN")
                .enqueue(new retrofit2.Callback<BasicResponse<FavoritesResponse>>() {
                    @Override
                    public void onResponse(retrofit2.Call<BasicResponse<FavoritesResponse>> call,
                                  Response<BasicResponse<FavoritesResponse>> result) {
                        // Drops the result once the subscription flag is cleared or fragment.isAdded()
                        // is false, so the views are not touched after that.
                        if (!((AtomicBoolean) fragment.subscriptions.payload).get() || !fragment.isAdded()) return;
                        // The spinner is stopped before the result is checked, so it also stops on
                        // an HTTP error.
                        fragment.swipeRefresh.setRefreshing(false);
                        // Stays null for an HTTP error, a missing body or missing data;
                        // submitItems receives that null as is.
                        List<News> newsList = null;
                        if (result.isSuccessful()
                                && result.body() != null
                                && result.body().getData() != null) {
                            newsList = result.body().getData().getNews();
                        }
                        fragment.submitItems(newsList);
                    }
                    @Override
                    public void onFailure(retrofit2.Call<BasicResponse<FavoritesResponse>> call, Throwable t) {
                        if (!((AtomicBoolean) fragment.subscriptions.payload).get() || !fragment.isAdded()) return;
                        fragment.swipeRefresh.setRefreshing(false);
                        // An error appears only over an empty list; existing items stay visible
                        // after a failed refresh.
                        if (fragment.items.isEmpty()) {
                            FragmentFavoritesNews.showError(fragment,
                                    fragment.getString(R.string.error_network));
                        }
                    }
                });
    }

    @Override
    public void onFailure(boolean needsLogin) {
        // Only isAdded is checked here; no subscription flag is consulted on this path.
        if (!fragment.isAdded()) return;
        fragment.swipeRefresh.setRefreshing(false);
        if (fragment.items.isEmpty()) {
            // needsLogin chooses the login prompt over the network error message.
            FragmentFavoritesNews.showError(fragment,
                    fragment.getString(needsLogin
                            ? R.string.veuillez_vous_connecter
                            : R.string.error_network));
        }
    }
}
