/*
 * Handles the server reply to a request that removes a news item from favorites, for the
 * NewsAdapter2 row that made it. When the removal is confirmed, it records the item as not
 * favorite in SharedPreferences under NewsAdapter2.newsFavoriteKey and shows a styled confirmation
 * snackbar. On any other reply, or on a network failure, it puts the favorite icon back and shows
 * an error. Neither path sets the icon to not-favorite here; only the failure paths set it back to
 * favorite.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.talnodor.api.models.News;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

public final class DeleteFavoriteCallback implements retrofit2.Callback<BasicResponse<Void>> {

    public final NewsAdapter2.NewsViewHolder holder;
    public final Context context;
    public final SharedPreferences prefs;
    public final News news;

    /**
     * The owner adapter is accepted but not stored.
     */
    public DeleteFavoriteCallback(NewsAdapter2.NewsViewHolder holder, NewsAdapter2 owner,
                           Context context, SharedPreferences prefs, News news) {
        this.holder = holder;
        this.context = context;
        this.prefs = prefs;
        this.news = news;
    }

    @Override
    public void onResponse(@NonNull retrofit2.Call<BasicResponse<Void>> call,
                           @NonNull retrofit2.Response<BasicResponse<Void>> response) {
        View v = holder.itemView;
        // Success needs an HTTP success and a non-null body that reports success. Anything
        // else restores the icon.
        if (response.isSuccessful() &&
                response.body() != null &&
                response.body().isSuccess()) {

            // The key is set to false rather than removed.
            prefs.edit()
                    .putBoolean(NewsAdapter2.newsFavoriteKey(context, news.getId()), false)
                    .apply();

            Snackbar snackbar = Snackbar.make(
                    v,
                    R.string.news_fav_removed_toast,
                    Snackbar.LENGTH_SHORT
            );
            // The white text is reached by casting the snackbar view's first child to
            // SnackbarContentLayout, so it depends on how the Material snackbar lays out its view.
            snackbar.setBackgroundTint(context.getResources().getColor(R.color.dark_blue, null));
            ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView()
                    .setTextColor(android.graphics.Color.WHITE);
            snackbar.show();

        } else {
            // A server-side refusal shows error_delete_fav, while a transport failure in onFailure
            // shows error_network.
            NewsAdapter2.setFavoriteIcon(holder.favoriteButton, true);
            Snackbar.make(v, R.string.error_delete_fav, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(@NonNull retrofit2.Call<BasicResponse<Void>> call,
                          @NonNull Throwable t) {
        View v = holder.itemView;
        // A transport failure restores the favorite icon in the same way as a refused removal.
        NewsAdapter2.setFavoriteIcon(holder.favoriteButton, true);
        Snackbar.make(v, R.string.error_network, Snackbar.LENGTH_SHORT).show();
    }
}
