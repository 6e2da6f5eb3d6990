/*
 * Toggles a news item's favorite state from its star button. It checks for a stored user id, flips
 * the icon at once, records a tracking event and sends an add or remove request. The request's
 * callback receives the holder, adapter, context, preferences and item.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.talnodor.api.models.News;
import com.talnodor.utils.UserPreferencesStore;

import app.core2.LoginPromptHelper;
import app.network.RadioApiService;
import app.tracking.Tracker;

public final class NewsFavoriteClickListener implements View.OnClickListener {
    public final NewsAdapter2 adapter;
    public final Context context;
    public final NewsAdapter2.NewsViewHolder holder;
    public final News news;
    public final SharedPreferences prefs;

    public NewsFavoriteClickListener(NewsAdapter2.NewsViewHolder holder, NewsAdapter2 adapter, Context context, SharedPreferences prefs, News news) {
        this.adapter = adapter;
        this.holder = holder;
        this.news = news;
        this.context = context;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View v) {

        NewsAdapter2.NewsViewHolder holder = this.holder;
        ImageView favoriteButton = holder.favoriteButton;
        NewsAdapter2 adapter = this.adapter;
        RadioApiService favoriteStore = adapter.favoriteStore;
        Context context = this.context;
        String userId = UserPreferencesStore.getUserIdString(context);
        // A missing, empty or "-1" id means nobody is signed in, so a login prompt is shown and
        // nothing changes.
        if (userId == null || userId.isEmpty() || userId.equals("-1")) {
            LoginPromptHelper.showLoginPrompt(holder.itemView);
            return;
        }

        // The stored id must be a decimal integer, or parseInt throws. It is sent back as text, so
        // "007" goes out as "7".
        int userIdInt = Integer.parseInt(userId);
        // The current state lives in the button tag, which must hold a Boolean. The icon is
        // flipped before the request returns.
        boolean isFavorite = (Boolean) favoriteButton.getTag();
        NewsAdapter2.setFavoriteIcon(favoriteButton, !isFavorite);
        SharedPreferences prefs = this.prefs;
        News item = this.news;
        // A false tag means the item is not a favorite yet, so the click adds it.
        if (!isFavorite) {
            Tracker.track("news_favorite_add",
                    item.getTitle(),
                    Tracker.mapOf(
                            "news_id", item.getId(),
                            "source", "news_adapter"
                    ));
            favoriteStore.addNewsFavorite("addNewsFavorite", String.valueOf(userIdInt), item.getId(), "YOUR_API_KEY")
                    .enqueue(new NewsFavoriteCallback(holder, adapter, context, prefs, item));
            return;
        }
        Tracker.track(
                "news_favorite_remove",
                item.getTitle(),
                Tracker.mapOf(
                        "news_id", item.getId(),
                        "source", "news_adapter"
                )
        );
        favoriteStore.removeNewsFavorite("removeNewsFavorite", String.valueOf(userIdInt), item.getId(), "YOUR_API_KEY")
                .enqueue(new DeleteFavoriteCallback(holder, adapter, context, prefs, item));

    }
}
