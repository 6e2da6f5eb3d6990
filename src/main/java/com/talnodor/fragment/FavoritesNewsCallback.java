package com.talnodor.fragment;

import com.talnodor.api.models.News;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.FavoritesResponse;
import com.talnodor.slywebradio.R;

import gh.c0_2;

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
        // Runs with the token obtained for the user. The request's outcome arrives in one of the
        // two methods below.
        fragment.scope.getFavorites("getFavoritesNews",
                        token,
                        "YOUR_APP_TOKEN")
                .K(new gh.f_2<BasicResponse<FavoritesResponse>>() {
                    @Override
                    public void f(gh.d_2<BasicResponse<FavoritesResponse>> call,
                                  c0_2<BasicResponse<FavoritesResponse>> result) {
                        // Drops the result once the subscription flag is cleared or fragment.y()
                        // is false, so the views are not touched after that.
                        if (!((AtomicBoolean) fragment.subscriptions.value).get() || !fragment.y()) return;
                        fragment.swipeRefresh.setRefreshing(false);
                        List<News> newsList = null;
                        // An unsuccessful response, a missing body or missing data all pass null
                        // to submitItems, not an empty list.
                        if (result.a.g()
                                && result.b != null
                                && result.b.getData() != null) {
                            newsList = result.b.getData().getNews();
                        }
                        fragment.submitItems(newsList);
                    }
                    @Override
                    public void g(gh.d_2<BasicResponse<FavoritesResponse>> call, Throwable t) {
                        if (!((AtomicBoolean) fragment.subscriptions.value).get() || !fragment.y()) return;
                        fragment.swipeRefresh.setRefreshing(false);
                        // A network failure shows an error only when nothing is listed, so
                        // favorites already on screen stay visible.
                        if (fragment.items.isEmpty()) {
                            FragmentFavoritesNews.showError(fragment,
                                    fragment.t(R.string.error_network));
                        }
                    }
                });
    }

    @Override
    public void onFailure(boolean needsLogin) {
        if (!fragment.y()) return;
        fragment.swipeRefresh.setRefreshing(false);
        if (fragment.items.isEmpty()) {
            // needsLogin selects the login prompt; otherwise the generic network error is shown.
            FragmentFavoritesNews.showError(fragment,
                    fragment.t(needsLogin
                            ? R.string.veuillez_vous_connecter
                            : R.string.error_network));
        }
    }
}
