/*
 * Shows a paged list of episodes. Each row has a numbered title, a localized view count and a
 * cover image loaded with Glide, and a row click goes to the ClickHandler given at construction
 * through a ChannelEpisodeClickListener. The paging adapter supplies items through getItem and
 * uses the diff callback to decide which rows changed when new data arrives.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.icu.text.CompactDecimalFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talnodor.api.models.TheScrollingEpisode;
import com.talnodor.slywebradio.R;

import java.text.NumberFormat;
import java.util.Locale;

public final class EpisodeAdapter extends androidx.paging.PagingDataAdapter<TheScrollingEpisode, RecyclerView.ViewHolder> {

    /**
     * A single shared instance is enough because the callback keeps no state.
     */
    public static final EpisodeDiffCallback EPISODE_DIFF = new EpisodeDiffCallback();

    public final app.ui2.ClickHandler listener;

    public EpisodeAdapter(app.ui2.ClickHandler listener) {
        super(EPISODE_DIFF);
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scrolling_episode, parent, false);
        return new EpisodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        EpisodeViewHolder h = (EpisodeViewHolder) holder;
        View itemView = h.itemView;

        TheScrollingEpisode episode = (TheScrollingEpisode) getItem(position);

        // The paging adapter can return null for a placeholder that has not loaded yet; such a row
        // keeps whatever it last displayed.
        if (episode == null) return;

        final Context context = itemView.getContext();

        String title = context.getString(
            R.string.scrolling_episode_title,
            episode.getEpisodeNumber()
        );
        h.titleView.setText(title);

        int views = episode.getViews();

        String displayViews;

        // Counts below 1000 use the full locale format, so 950 shows as "950"; from 1000 up the
        // short compact form is used, so 1500 shows as "1.5K" in an English locale.
        if (views < 1000) {
            displayViews = NumberFormat
                .getInstance(Locale.getDefault())
                .format(views);
        }
        else {
            displayViews = CompactDecimalFormat
                .getInstance(
                    Locale.getDefault(),
                    CompactDecimalFormat.CompactStyle.SHORT
                )
                .format(views);
        }

        // The raw count chooses the plural form and the formatted string fills the placeholder, so
        // 1 and 2 views get different wording.
        String viewsText = context.getResources().getQuantityString(
            R.plurals.scrolling_stat_views,
            views,
            displayViews
        );
        h.viewsView.setText(viewsText);

        MultiHandler.applyPlaceholder(
            Glide.with(context)
                   .load(episode.getCoverUrl())
                   .diskCacheStrategy(DiskCacheStrategy.ALL),
            R.drawable.placeholder_video
           )
           .error(R.drawable.placeholder_video)
           .thumbnail(0.2f)
           .into(h.thumbnail);

        // A new listener is set on every bind, so a click carries the episode now shown in this
        // recycled holder.
        itemView.setOnClickListener(
            new ChannelEpisodeClickListener(
                1,
                this,
                episode
            )
        );
    }

    static final class EpisodeDiffCallback extends DiffUtil.ItemCallback<TheScrollingEpisode> {

        @Override
        public boolean areContentsTheSame(
            TheScrollingEpisode oldItem,
            TheScrollingEpisode newItem
        ) {
            // The date comparison is null-safe: two null dates count as equal, and a null date
            // never equals a non-null one.
            return oldItem.getEpisodeNumber() == newItem.getEpisodeNumber()
                && (
                    oldItem.getDateNumber() != null
                    ? oldItem.getDateNumber().equals(newItem.getDateNumber())
                    : newItem.getDateNumber() == null
                )
                && oldItem.getViews() == newItem.getViews();
        }

        @Override
        public boolean areItemsTheSame(
            TheScrollingEpisode oldItem,
            TheScrollingEpisode newItem
        ) {
            // Rows count as the same episode when their ids match; areContentsTheSame then decides
            // whether the row must be rebound.
            return oldItem.getId() == newItem.getId();
        }
    }

    public static final class EpisodeViewHolder
        extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;

        public final TextView titleView;

        public final TextView viewsView;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.scrollingThumbnail);

            titleView = itemView.findViewById(R.id.scrollingTitle);

            viewsView = itemView.findViewById(R.id.scrollingViews);
        }
    }
}
