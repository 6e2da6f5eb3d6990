/*
 * Base adapter for podcast rows that holds its own copy of the given podcasts, supplies stable
 * ids, inflates row holders and tracks which audio URL is playing. updateSelection normalizes the
 * URL through RadioStation and notifies only the rows whose audio matched the old or new URL.
 * Subclasses supply onBindViewHolder and read currentUrl and selected there. DIFF_CALLBACK is
 * shared with PodcastDiffCallback2.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.Podcast;
import com.talnodor.fragment.FragmentPodcastCategoryList;
import com.talnodor.slywebradio.R;

import app.library.RadioStation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class PodcastRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final androidx.recyclerview.widget.DiffUtil.ItemCallback<Podcast> DIFF_CALLBACK = new androidx.recyclerview.widget.DiffUtil.ItemCallback<Podcast>() {
        @Override
        public final boolean areContentsTheSame(Podcast oldItem, Podcast newItem) {
            // Contents match only when title, description and image URL are non-null on the old
            // item and equal to the new ones, and duration and listen count are equal; a null
            // field on the old item makes the row count as changed.
            return oldItem.getTitle() != null && oldItem.getTitle().equals(newItem.getTitle())
                    && oldItem.getDescription() != null && oldItem.getDescription().equals(newItem.getDescription())
                    && oldItem.getDurationSeconds() == newItem.getDurationSeconds()
                    && oldItem.getListenCount() == newItem.getListenCount() && oldItem.getImageUrl() != null
                    && oldItem.getImageUrl().equals(newItem.getImageUrl());
        }

        @Override
        public final boolean areItemsTheSame(Podcast podcast3, Podcast podcast4) {
            // The identity key is "id:title:audioUrl", with nulls written as "null", so two
            // podcasts with the same null fields still match, while a changed title makes a
            // different item.
            return (podcast3.getId() + ":" + podcast3.getTitle() + ":" + podcast3.getAudioUrl())
                    .equals(podcast4.getId() + ":" + podcast4.getTitle() + ":" + podcast4.getAudioUrl());
        }
    };
    public final Context context;
    public final FragmentPodcastCategoryList.CategoryPodcastHolder categoryHolder;
    /**
     * Filled once by the constructor, where a null list leaves it empty.
     */
    public final ArrayList podcasts = new ArrayList();
    /**
     * Normalized URL of the current selection, null until updateSelection sets it.
     */
    public String currentUrl = null;
    /**
     * Playing state paired with currentUrl.
     */
    public boolean selected = false;

    public PodcastRowAdapter(Context context, List<Podcast> list, FragmentPodcastCategoryList.CategoryPodcastHolder categoryPodcastHolder) {
        this.context = context;
        this.categoryHolder = categoryPodcastHolder;
        if (list != null) {
            this.podcasts.addAll(list);
        }
        // Stable ids let RecyclerView track rows by getItemId across changes.
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return this.podcasts.size();
    }

    @Override
    public final long getItemId(int i4) {
        Podcast podcast = (Podcast) this.podcasts.get(i4);
        // The stable id uses the same key as DIFF_CALLBACK.areItemsTheSame(). An item keeps its id when only its
        // description, counts or image change.
        return (podcast.getId() + ":" + podcast.getTitle() + ":" + podcast.getAudioUrl()).hashCode();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i4) {
        return new PodcastRowViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_podcast_row, viewGroup, false));
    }

    public final void updateSelection(String url, boolean isPlaying) {
        String normalizedNewUrl = RadioStation.normalizeUrl(url);
        // A repeat call with the same normalized URL and playing state returns without notifying
        // anything.
        if (Objects.equals(this.currentUrl, normalizedNewUrl) && this.selected == isPlaying) {
            return;
        }
        String normalizedOldUrl = this.currentUrl;
        this.currentUrl = normalizedNewUrl;
        this.selected = isPlaying;
        // Refresh only the rows whose audio matches the previous or the new URL
        for (int i4 = 0; i4 < this.podcasts.size(); i4++) {
            Podcast audio = (Podcast) this.podcasts.get(i4);
            String normalizedAudioUrl = RadioStation.normalizeUrl(audio.getAudioUrl());
            // Switching from A to B refreshes rows playing A and B; pausing A keeps the URL and
            // refreshes only A rows. When the old URL is null, rows whose normalized audio URL is
            // null are refreshed too.
            if (Objects.equals(normalizedAudioUrl, normalizedOldUrl) || Objects.equals(normalizedAudioUrl, normalizedNewUrl)) {
                notifyItemChanged(i4);
            }
        }
    }

    /**
     * Looks up the row views once per holder so binding does not search the layout again.
     */
    public static final class PodcastRowViewHolder extends RecyclerView.ViewHolder {
        public final ShapeableImageView cover;
        public final TextView title;
        public final TextView description;
        public final TextView duration;
        public final TextView plays;
        public final MaterialButton playButton;

        public PodcastRowViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.img_cover);
            title = view.findViewById(R.id.tv_title);
            description = view.findViewById(R.id.tv_desc);
            duration = view.findViewById(R.id.tv_duration);
            plays = view.findViewById(R.id.tv_plays);
            playButton = view.findViewById(R.id.btn_play);
        }
    }
}
