/*
 * Compares the adapter's current podcast list with a new list by delegating each position pair to
 * PodcastRowAdapter.DIFF_CALLBACK. The old list is read live from adapter.podcasts, so it must not
 * change until the diff has been calculated.
 */
package app.ui;

import com.talnodor.api.models.Podcast;
import com.talnodor.fragment.FragmentPodcastCategoryList;

import java.util.List;

public final class PodcastDiffCallback2 extends androidx.recyclerview.widget.DiffUtil.Callback {
    public final PodcastRowAdapter adapter;
    public final List newList;

    public PodcastDiffCallback2(PodcastRowAdapter outer2, List list) {
        this.adapter = outer2;
        this.newList = list;
    }

    @Override
    public final boolean areContentsTheSame(int i4, int i5) {
        Podcast podcast = (Podcast) this.adapter.podcasts.get(i4);
        Podcast podcast2 = (Podcast) this.newList.get(i5);
        return PodcastRowAdapter.DIFF_CALLBACK.areContentsTheSame(podcast, podcast2);
    }

    @Override
    public final boolean areItemsTheSame(int i4, int i5) {
        Podcast podcast = (Podcast) this.adapter.podcasts.get(i4);
        Podcast podcast2 = (Podcast) this.newList.get(i5);
        return PodcastRowAdapter.DIFF_CALLBACK.areItemsTheSame(podcast, podcast2);
    }

    @Override
    public final int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public final int getOldListSize() {
        // The old size is read from the adapter at call time, matching the positions read above.
        return this.adapter.podcasts.size();
    }
}
