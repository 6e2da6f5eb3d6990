/*
 * Receives the server reply to adding a news item to favorites and updates one list row to match.
 * A reply counts as success only when the HTTP status is successful, a body is present and the
 * body reports success. On success the favorite flag is saved in SharedPreferences and a styled
 * confirmation snackbar appears. Any other reply, and any network failure, sets the row's favorite
 * icon back to not favorited.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.talnodor.api.models.News;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

public final class NewsFavoriteCallback
        implements retrofit2.Callback<BasicResponse<Void>> {
    public final SharedPreferences prefs;
    public final Context context;
    public final News news;
    public final NewsAdapter2.NewsViewHolder holder;

    public NewsFavoriteCallback(NewsAdapter2.NewsViewHolder holder, final NewsAdapter2 adapter, Context context, SharedPreferences prefs, News news) {
        this.prefs = prefs;
        this.context = context;
        this.news = news;
        this.holder = holder;
    }

    @Override
    public final void onResponse(retrofit2.Call<BasicResponse<Void>> call, retrofit2.Response<BasicResponse<Void>> response) {
        boolean success = response
                .raw()
                .isSuccessful();
        // A successful HTTP status with a missing body still counts as failure.
        if (!(success && response.body() != null && ((BasicResponse) response.body()).isSuccess())) {
            NewsAdapter2.setFavoriteIcon(
                    holder.favoriteButton,
                    false
            );
        } else {
            // apply writes the flag asynchronously. The key comes from the adapter's per-news key
            // builder for this news id.
            prefs
                    .edit()
                    .putBoolean(
                            NewsAdapter2.newsFavoriteKey(
                                    context,
                                    news.getId()
                            ),
                            true
                    )
                    .apply();
            // Duration -1 is Snackbar.LENGTH_SHORT.
            final Snackbar snackbar = Snackbar.make(holder.itemView, R.string.news_fav_added_toast, -1);
            // The snackbar view's first child must be the SnackbarContentLayout, whose message and
            // action text colors are set below.
            final ViewGroup view = (ViewGroup) snackbar.getView();

            snackbar.setBackgroundTint(context.getResources().getColor(
                    R.color.dark_blue,
                    null
            ));
            ((SnackbarContentLayout) view.getChildAt(0))
                    .getMessageView()
                    .setTextColor(Color.WHITE);
            ((SnackbarContentLayout) view.getChildAt(0))
                    .getActionView()
                    .setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    @Override
    public final void onFailure(retrofit2.Call<BasicResponse<Void>> call, Throwable throwable) {
        // A transport failure resets the icon and leaves the preferences untouched.
        NewsAdapter2.setFavoriteIcon(
                holder.favoriteButton,
                false
        );
    }
}
