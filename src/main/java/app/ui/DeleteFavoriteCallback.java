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

/**
 * Handles the result of removing one news item from favourites. The owner argument is not kept.
 */
public final class DeleteFavoriteCallback implements gh.f_2<BasicResponse<Void>> {

    public final NewsAdapter2.NewsViewHolder holder;
    public final Context context;
    public final SharedPreferences prefs;
    public final News news;

    public DeleteFavoriteCallback(NewsAdapter2.NewsViewHolder holder, NewsAdapter2 owner,
                           Context context, SharedPreferences prefs, News news) {
        this.holder = holder;
        this.context = context;
        this.prefs = prefs;
        this.news = news;
    }

    @Override
    public void f(@NonNull gh.d_2<BasicResponse<Void>> call,
                           @NonNull gh.c0_2<BasicResponse<Void>> response) {
        View v = holder.itemView;
        // Success needs response.a.g() to hold and a non-null body that reports success. Anything
        // else restores the icon.
        if (response.a.g() &&
                response.b != null &&
                response.b.isSuccess()) {

            // The local favourite flag is cleared only after the server confirms the removal.
            prefs.edit()
                    .putBoolean(NewsAdapter2.newsFavoriteKey(context, news.getId()), false)
                    .apply();

            Snackbar snackbar = Snackbar.make(
                    v,
                    R.string.news_fav_removed_toast,
                    Snackbar.LENGTH_SHORT
            );
            // The message text is set to white on this snackbar only. The error snackbars keep the
            // default style.
            snackbar.n(context.getResources().getColor(R.color.dark_blue, null));
            ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getMessageView()
                    .setTextColor(android.graphics.Color.WHITE);
            snackbar.o();

        } else {
            // Removal failed, so the button goes back to the favourite state.
            NewsAdapter2.setFavoriteIcon(holder.favoriteButton, true);
            Snackbar.make(v, R.string.error_delete_fav, Snackbar.LENGTH_SHORT).o();
        }
    }

    @Override
    public void g(@NonNull gh.d_2<BasicResponse<Void>> call,
                          @NonNull Throwable t) {
        View v = holder.itemView;
        // A network failure restores the favourite icon in the same way.
        NewsAdapter2.setFavoriteIcon(holder.favoriteButton, true);
        Snackbar.make(v, R.string.error_network, Snackbar.LENGTH_SHORT).o();
    }
}
