/*
 * Binds news items into list rows and routes row taps to the details screen. A bind turns the HTML
 * title and a shortened HTML excerpt into text, resolves the image address, and loads the image
 * through Glide with a placeholder, a matching error image and a 20% thumbnail. Each row's click
 * goes through a ClickRouter built with kind 0, the adapter and the item. handleItemClick then
 * either defers the action behind a no-internet prompt or navigates, and it reports a failed
 * navigation to the host activity.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talnodor.api.models.News;
import com.talnodor.slywebradio.R;

import java.util.Objects;

import app.net.UrlResolver;
import app.session.SessionManager;
import app.ui3.NoInternetPrompt;
import app.ui3.BaseActivity;
import app.ui3.NewsDetailsAction;
import app.util.AppUtils;

/**
 * Shows news rows. Clicks go through handleItemClick, which requires a connection before opening
 * details.
 */
public final class NewsAdapter extends ListAdapter<News, NewsAdapter.NewsViewHolder> {

    /**
     * The host activity shows the no-internet prompt and any navigation error.
     */
    public final BaseActivity listener;

    public NewsAdapter(final BaseActivity listener) {
        super(diffCallback);
        this.listener = listener;
    }

    /**
     * Rows match by id, and content counts as equal when title, excerpt and image match, so
     * changes to other fields do not trigger a rebind.
     */
    public static final DiffUtil.ItemCallback<News> diffCallback = new DiffUtil.ItemCallback<News>() {
        @Override
        public boolean areItemsTheSame(@NonNull News oldItem, @NonNull News newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull News oldItem, @NonNull News newItem) {
            return Objects.equals(oldItem.getTitle(), newItem.getTitle()) &&
                    Objects.equals(oldItem.getExcerpt(), newItem.getExcerpt()) &&
                    Objects.equals(oldItem.getImage(), newItem.getImage());
        }
    };

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        News news = getItem(position);
        // Null items are skipped without binding.
        if (news == null) return;

        final View itemView = holder.itemView;

        String titleRaw = news.getTitle() != null ? news.getTitle() : "";
        Spanned title = Html.fromHtml(titleRaw, Html.FROM_HTML_MODE_LEGACY);

        String excerptRaw = news.getExcerpt() != null ? news.getExcerpt() : "";
        // The excerpt is cut before HTML parsing: a 250-character excerpt keeps its first 100
        // characters plus an ellipsis, while an excerpt of exactly 100 characters is kept whole.
        String shortText = excerptRaw.length() > 100 ? excerptRaw.substring(0, 100) + "…" : excerptRaw;
        Spanned excerpt = Html.fromHtml(shortText, Html.FROM_HTML_MODE_LEGACY);

        holder.titleView.setText(title);
        holder.contentView.setText(excerpt);

        // 🖼️ Construire l'URL image correctement
        String rawImageUrl = news.getImage();
        String imageUrl;
        if (rawImageUrl == null || rawImageUrl.trim().isEmpty()) {
            imageUrl = UrlResolver.resolve("default_news.jpg");
        } else {
            imageUrl = rawImageUrl.trim();
            if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                imageUrl = UrlResolver.resolve(imageUrl);
            }
        }

        ((RequestBuilder) ((RequestBuilder) MultiHandler.applyPlaceholder(
                        Glide.with(itemView.getContext())
                                .load(imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL),
                        R.drawable.placeholder_favorites
                ))
                .error(R.drawable.placeholder_favorites))
                .thumbnail(0.2f)
                .into(holder.imageView);

        // The content description joins the parsed title and excerpt with a period, so
        // accessibility services read both.
        itemView.setContentDescription(title + ". " + excerpt);
        // The click listener is replaced on every bind, so a recycled row routes to the item that
        // is bound now.
        itemView.setOnClickListener(new ClickRouter(0, this, news));
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_news, parent, false);
        return new NewsViewHolder(view);
    }

    public static final class NewsViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView, contentView;

        public NewsViewHolder(@NonNull View view) {
            super(view);
            this.imageView = view.findViewById(R.id.item_image);
            this.titleView = view.findViewById(R.id.item_title);
            this.contentView = view.findViewById(R.id.item_content);
        }
    }

    /**
     * Offline users get a no-internet prompt holding a deferred action with this view and item.
     * Connected users navigate to the details for the item's id.
     */
    public final void handleItemClick(View view, News news) {
        // The connection flag on the shared session is read when the row is clicked, not when it
        // is bound.
        if (!SessionManager.getInstance().connected) {
            NoInternetPrompt.show(this.listener, new ActionRunnable(this, view, news, 0));
        } else {
            final NewsDetailsAction navDirections = new NewsDetailsAction();
            navDirections.setNewsId(news.getId());
            // When navigateSafely returns false, the activity shows a navigation error carrying a
            // BackgroundTaskRunnable built with kind 0, the view and the directions.
            if (!AppUtils.navigateSafely(view, navDirections)) {
                this.listener.showNavigationError(new BackgroundTaskRunnable(0, view, navDirections));
            }
        }
    }
}
