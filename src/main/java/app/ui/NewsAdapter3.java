/*
 * Displays News items through a ListAdapter that diffs with NewsDiffCallback. Each row shows
 * title, excerpt, a relative creation date, view, like and share counters, and the featured image.
 * The click listener is attached once in the NewsHolder constructor as ActionClickListener9 action
 * 1 with the holder and the adapter. Because of this, the clicked item is looked up from the
 * holder's position at click time rather than fixed at bind time.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talnodor.api.models.News;
import com.talnodor.slywebradio.R;

import app.core2.DateFormatter;
import app.ui2.CompositeActionCallback;

import java.util.Locale;

/**
 * RecyclerView Adapter for displaying a list of {@link News} items.
 * Extends {@link ListAdapter} with a {@link NewsDiffCallback} to perform
 * efficient updates when the dataset changes.
 */
public final class NewsAdapter3 extends ListAdapter<News, NewsAdapter3.NewsHolder> {

    /**
     * ActionClickListener9 reads this listener's target and casts it to BiosArtistFragment when a
     * row is clicked.
     */
    final CompositeActionCallback listener;

    /**
     * Constructs a NewsAdapter with a diff callback and a listener.
     *
     * @param listener Callback for user interactions such as opening a news item.
     */
    public NewsAdapter3(CompositeActionCallback listener) {
        super(new NewsDiffCallback());
        this.listener = listener;
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_bios, parent, false), this);
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {

        News data = getItem(position);
        Context context = holder.itemView.getContext();
        // The raw createdAt value is passed straight to the formatter.
        String relativeDate = DateFormatter.formatRelativeDate(context, data.getCreatedAt());
        holder.titleView.setText(data.getTitle() != null ? data.getTitle() : "");
        holder.excerptView.setText(data.getExcerpt() != null ? data.getExcerpt() : "");
        holder.timestampView.setText(relativeDate);
        holder.seenView.setText(NewsHolder.formatCount(data.getViews()));
        holder.likesView.setText(NewsHolder.formatCount(data.getLikes()));
        holder.sharesView.setText(NewsHolder.formatCount(data.getShares()));

        // Load image using Glide
        RequestBuilder<Drawable> thumbRequest =
                ((RequestBuilder<Drawable>) MultiHandler.applyPlaceholder(
                        Glide.with(context)
                                .load(data.getFeaturedImage())
                                .diskCacheStrategy(DiskCacheStrategy.ALL),
                        R.drawable.dem_image))
                        .error(R.drawable.dem_image)
                        .thumbnail(0.2f);

        thumbRequest.into(holder.imageView);
    }

    public static final class NewsHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;
        final TextView excerptView;
        final TextView timestampView;
        final TextView seenView;
        final TextView likesView;
        final TextView sharesView;

        NewsHolder(View view, NewsAdapter3 adapter) {
            super(view);
            imageView = view.findViewById(R.id.news_image);
            titleView = view.findViewById(R.id.news_title);
            excerptView = view.findViewById(R.id.news_excerpt);
            timestampView = view.findViewById(R.id.news_timestamp);
            seenView = view.findViewById(R.id.news_seen);
            likesView = view.findViewById(R.id.news_likes);
            sharesView = view.findViewById(R.id.news_shares);
            // Set once per holder rather than on each bind; it stays correct after recycling
            // because it resolves the position when clicked.
            view.setOnClickListener(new ActionClickListener9(1, this, adapter));
        }

        /** Formats a counter, e.g. 1500 as "1.5k". */
        public static String formatCount(int count) {
            // Anything under 1000, negatives included, is printed as is.
            if (count < 1000) {
                return String.valueOf(count);
            }
            // 1500 gives 1.5 and "1.5k"; 1049 rounds to "1.0k". Locale.US keeps the decimal point
            // a dot on every device.
            return String.format(Locale.US, "%.1fk", count / 1000.0);
        }
    }
}
