/*
 * Receives the token for removing one news item from the favorites and sends the delete request
 * for its id. On an HTTP success the size of fragment.items is reported to the data observer and
 * the whole list is written as JSON to the news cache. On an HTTP error, a network failure or a
 * missing token, addItem puts the news back at the position captured at the swipe.
 */
package com.talnodor.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodor.api.models.News;
import com.talnodor.api.response.BasicResponse;

import retrofit2.Response;

/**
 * Removes a news item from the favorites; the item is put back into the list
 * when the removal fails.
 */
public final class NewsFavoriteRemover implements FragmentFavoritesNews.Listener {

    public final FragmentFavoritesNews fragment;
    public final News news;
    public final int position;
    /** Taken at the swipe, so the cache is still written when the answer comes after the screen is gone. */
    public final Context appContext;

    public NewsFavoriteRemover(FragmentFavoritesNews fragment, News news, int position) {
        this.fragment = fragment;
        this.news = news;
        this.position = position;
        // requireContext throws when the fragment is not attached, so the remover must be built
        // while the screen is shown.
        this.appContext = fragment.requireContext().getApplicationContext();
    }

    @Override
    public void onSuccess(String token) {
        // The news id comes before the token here, with the "news" type after it.
        fragment.scope.removeFavorite("deleteFavorite",
                        news.getId(),
                        token,
                        "news",
                        "YOUR_APP_TOKEN")
                .enqueue(new retrofit2.Callback<BasicResponse<Void>>() {
                    @Override public void onResponse(retrofit2.Call<BasicResponse<Void>> call,
                                            Response<BasicResponse<Void>> result) {
                        // Only the HTTP status is checked; the body's own success flag is not
                        // read.
                        if (result.isSuccessful()) {
                            // Notify the data observer
                            if (fragment.dataObserver != null) {
                                // The size is taken when the answer arrives, so removing one of
                                // five items passes 4, with -1 alongside it.
                                int current = fragment.items.size();
                                fragment.dataObserver.updateFavorites(current, -1);
                            }
                            // Persist updated cache
                            SharedPreferences prefs =
                                    appContext
                                            .getSharedPreferences(
                                                    "UserPreferences",
                                                    Context.MODE_PRIVATE);
                            // The current items list is serialized, so the cache reflects the list
                            // at response time rather than at the swipe.
                            String json = new com.google.gson.Gson().toJson(fragment.items);
                            prefs.edit().putString("cache_fav_news_list", json).apply();
                        } else {
                            // Any non-2xx answer restores the news at its old position.
                            FragmentFavoritesNews.addItem(fragment, news, position);
                        }
                    }
                    @Override public void onFailure(retrofit2.Call<BasicResponse<Void>> call, Throwable t) {
                        // A network failure restores the news the same way as an HTTP error.
                        FragmentFavoritesNews.addItem(fragment, news, position);
                    }
                });
    }

    @Override
    public void onFailure(boolean needsLogin) {
        // Without a token no request is sent and the item is restored at once.
        FragmentFavoritesNews.addItem(fragment, news, position);
    }
}
