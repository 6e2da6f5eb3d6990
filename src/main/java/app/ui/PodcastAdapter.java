/*
 * Lists podcasts with title, cover, duration, play count and a listening-status line.
 * setHasStableIds with getItemId lets RecyclerView match rows by podcast id. Status comes from
 * stateByPodcastId, a map from the id as a string to a PodcastProgress.Entry. It is looked up on
 * each bind, so replacing the map only shows once rows are rebound.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.content.Context;
import android.icu.text.CompactDecimalFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.PodcastProgress;
import app.ui2.ActionHandler2;

import com.talnodor.api.models.Podcast;
import com.talnodor.slywebradio.R;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public final class PodcastAdapter extends ListAdapter {
    public final ActionHandler2 listener;
    /**
     * Keyed by String.valueOf(id), not the numeric id; a missing entry reaches
     * PodcastProgress.stateOf as null.
     */
    public HashMap stateByPodcastId = new HashMap();

    public PodcastAdapter(ActionHandler2 listener) {
        super(new PodcastDiffCallback());
        this.listener = listener;
        setHasStableIds(true);
    }

    public static final class PodcastViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverView;
        public final TextView durationView;
        public final TextView listenCountView;
        public final TextView statusView;
        public final TextView titleView;

        public PodcastViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.podcastTitle);
            this.coverView = view.findViewById(R.id.podcastCover);
            this.durationView = view.findViewById(R.id.podcastDuration);
            this.listenCountView = view.findViewById(R.id.podcastListenCount);
            this.statusView = view.findViewById(R.id.podcastStatus);
        }
    }

    /**
     * Stable ids need each podcast id to be unique within the list.
     */
    @Override
    public final long getItemId(int position) {
        return ((Podcast) getItem(position)).getId();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PodcastViewHolder podcastViewHolder = (PodcastViewHolder) holder;
        Podcast podcast = (Podcast) getItem(position);
        View view = podcastViewHolder.itemView;
        Context context = view.getContext();
        podcastViewHolder.titleView.setText(podcast.getTitle() != null ? podcast.getTitle() : "");
        TextView textView = podcastViewHolder.durationView;
        int durationSeconds = podcast.getDurationSeconds();
        if (durationSeconds <= 0) {
            textView.setText("00:00");
        } else {
            // An hour or more uses the hours string with hours and leftover minutes: 5400 s gives
            // 1 and 30. Shorter durations use formatElapsedTime, so 754 s shows 12:34; zero or
            // negative shows 00:00.
            long j = durationSeconds / 3600;
            if (j > 0) {
                textView.setText(context.getString(R.string.podcast_duration_hours, new Object[]{Long.valueOf(j), Long.valueOf((durationSeconds % 3600) / 60)}));
            } else {
                textView.setText(DateUtils.formatElapsedTime((long) durationSeconds));
            }
        }
        TextView textView2 = podcastViewHolder.listenCountView;
        int listenCount = podcast.getListenCount();
        // Negative counts are clamped to 0 before choosing the plural form.
        if (listenCount < 0) {
            listenCount = 0;
        }
        // Below 1000 the count uses the locale's plain number format, from 1000 up a short compact
        // form such as 1.5K for 1500 in English; the count itself still picks the plural.
        textView2.setText(context.getResources().getQuantityString(R.plurals.podcast_stat_plays, listenCount, listenCount < 1000 ? NumberFormat.getInstance(Locale.getDefault()).format(listenCount) : CompactDecimalFormat.getInstance(Locale.getDefault(), CompactDecimalFormat.CompactStyle.SHORT).format(listenCount)));
        ((RequestBuilder) Glide.with(context).load(podcast.getImageUrl()).placeholder(R.drawable.placeholder_podcast_horizontal)).thumbnail(0.2f).into(podcastViewHolder.coverView);
        // A fresh listener per bind ties the tap to this row's podcast.
        view.setOnClickListener(new ActionClickListener5(1, this.listener, podcast));
        PodcastProgress.Entry podcastProgress = (PodcastProgress.Entry) this.stateByPodcastId.get(String.valueOf(podcast.getId()));
        TextView textView3 = podcastViewHolder.statusView;
        Context context2 = view.getContext();
        // PodcastProgress state ordinal 1 maps to IN_PROGRESS, 2 to LISTENED and any other to
        // NONE, and the branches below test ProgressState2 ordinals 1 and 2, so reordering
        // constants in either enum changes which text appears.
        int ordinal = PodcastProgress.stateOf(podcastProgress).ordinal();
        PodcastProgress.ProgressState2 underlyingState = ordinal != 1 ? ordinal != 2 ? PodcastProgress.ProgressState2.NONE : PodcastProgress.ProgressState2.LISTENED : PodcastProgress.ProgressState2.IN_PROGRESS;
        int underlyingState2 = underlyingState.ordinal();
        if (underlyingState2 != 1) {
            if (underlyingState2 != 2) {
                // Hidden rather than emptied, so a recycled row drops an old status.
                textView3.setVisibility(8);
                return;
            } else {
                textView3.setText(R.string.podcast_listened);
                textView3.setVisibility(0);
                return;
            }
        }
        // In-progress rows show the resume time from the entry's saved position, formatted by
        // PodcastProgress.formatTime.
        textView3.setText(context2.getString(R.string.podcast_resume_at, new Object[]{PodcastProgress.formatTime(podcastProgress.position)}));
        textView3.setVisibility(0);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PodcastViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_podcasthome, parent, false));
    }

    public interface PodcastCallback {
    }
}
