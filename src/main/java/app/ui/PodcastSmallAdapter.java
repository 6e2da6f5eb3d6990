/*
 * RecyclerView adapter that shows its own copy of a podcast list as small rows with cover, title,
 * cleaned description and duration. Each row's click goes through HomeClickListener with code 0,
 * which reads this adapter's podcasts and callback to open that podcast's details. Stable ids are
 * enabled and derived from each podcast's id, title and audio URL, so RecyclerView can keep row
 * identity across data changes.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talnodor.api.models.Podcast;
import com.talnodor.slywebradio.R;

import app.ui2.MultiCallback3;

import java.util.ArrayList;
import java.util.Locale;

public final class PodcastSmallAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final MultiCallback3 callback;
    /**
     * Filled once from the constructor's list; HomeClickListener reads it by the clicked row's
     * position.
     */
    public final ArrayList podcasts;

    public static final class PodcastSmallViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title;
        public final TextView description;
        public final TextView duration;

        public PodcastSmallViewHolder(View view) {
            super(view);
            this.cover = (ImageView) view.findViewById(R.id.imgPodcastCoverSmall);
            this.title = (TextView) view.findViewById(R.id.tvPodcastTitleSmall);
            this.description = (TextView) view.findViewById(R.id.tvPodcastDescSmall);
            this.duration = (TextView) view.findViewById(R.id.tvPodcastDurationSmall);
        }
    }

    public PodcastSmallAdapter(Context context, ArrayList list, MultiCallback3 callback) {
        this.podcasts = new ArrayList();
        this.context = context;
        this.callback = callback;
        this.podcasts.addAll(list);
        // Stable ids must be enabled before the adapter gets observers, since setHasStableIds
        // throws once any are registered.
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return this.podcasts.size();
    }

    @Override
    public final long getItemId(int i) {
        // The id is the String hash of "id:title:audioUrl" with null parts as empty text, e.g. id
        // 7, title "Live" and no audio URL hash "7:Live:"; the 32-bit hash is widened to long.
        Podcast podcast = (Podcast) this.podcasts.get(i);
        StringBuilder sb = new StringBuilder();
        sb.append(podcast.getId());
        sb.append(":");
        String title = podcast.getTitle();
        if (title == null) {
            title = "";
        }
        sb.append(title);
        sb.append(":");
        String audioUrl = podcast.getAudioUrl();
        if (audioUrl == null) {
            audioUrl = "";
        }
        sb.append(audioUrl);
        return sb.toString().hashCode();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PodcastSmallViewHolder holder = (PodcastSmallViewHolder) viewHolder;
        Podcast podcast = (Podcast) this.podcasts.get(i);
        String title = podcast.getTitle();
        if (title == null) {
            title = "";
        }
        String description = podcast.getDescription();
        if (description == null) {
            description = "";
        }
        if (!TextUtils.isEmpty(description)) {
            // HTML tags and entities become plain text and are trimmed before the length check, so
            // the limit counts visible characters.
            description = Html.fromHtml(description, 0).toString().trim();
        }
        TextView titleView = holder.title;
        View itemView = holder.itemView;
        ImageView coverView = holder.cover;
        TextView durationView = holder.duration;
        boolean titleEmpty = TextUtils.isEmpty(title);
        Context context = this.context;
        titleView.setText(!titleEmpty ? title : context.getString(R.string.podcast_untitled));
        String excerpt = description;
        // Text longer than 140 characters is cut to 137 plus an ellipsis, e.g. 200 characters
        // become 138 with the ellipsis.
        if (!TextUtils.isEmpty(excerpt) && excerpt.length() > 140) {
            excerpt = excerpt.substring(0, 137) + "…";
        }
        holder.description.setText(excerpt);
        int durationSeconds = podcast.getDurationSeconds();
        if (durationSeconds > 0) {
            durationView.setVisibility(0);
            int totalSeconds;
            if (durationSeconds < 0) {
                totalSeconds = 0;
            } else {
                totalSeconds = durationSeconds;
            }
            // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds and uses the hours
            // string; 125 seconds gives "2:05".
            int hours = totalSeconds / 3600;
            int minutes = (totalSeconds % 3600) / 60;
            int seconds = totalSeconds % 60;
            String durationText;
            if (hours > 0) {
                durationText = context.getString(R.string.podcast_duration_hours, Integer.valueOf(hours), Integer.valueOf(minutes));
            } else {
                Locale locale = Locale.getDefault();
                durationText = String.format(locale, "%d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds));
            }
            durationView.setText(durationText);
        } else {
            // A zero or negative duration hides the duration view, 8 being View.GONE.
            durationView.setVisibility(8);
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(coverView.getContext()).load(podcast.getImageUrl()).placeholder(R.drawable.placeholder_podcast_small)).error(R.drawable.placeholder_podcast_small)).thumbnail(0.2f).into(coverView);
        coverView.setContentDescription(TextUtils.isEmpty(title) ? context.getString(R.string.cd_podcast_small_cover_generic) : context.getString(R.string.cd_podcast_small_cover_with_title, title));
        itemView.setContentDescription(TextUtils.isEmpty(title) ? context.getString(R.string.cd_podcast_small_item_generic) : context.getString(R.string.cd_podcast_small_item_with_title, title));
        // A new listener is set on each bind; it keeps the holder rather than a position, so the
        // click looks up the current position itself.
        itemView.setOnClickListener(new HomeClickListener(0, this, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PodcastSmallViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_podcast_small, viewGroup, false));
    }
}
