/*
 * Supplies the three pages of a podcast's detail screen to a ViewPager2, using the hosting
 * fragment's child FragmentManager and lifecycle. createFragment builds each page with the podcast
 * id in its arguments and records it in a weak cache. getCachedFragment reads that cache, so
 * callers can reach a live page without keeping it from being collected.
 */
package app.ui;

import android.os.Bundle;
import android.util.SparseArray;

import com.talnodor.fragment.FragmentPodcastsDetails;

import app.ui2.PodcastTabFragment;
import app.ui2.PodcastDetailFragment;
import app.ui2.TranscriptionFragment;

import java.lang.ref.WeakReference;

public final class PodcastPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    /**
     * Keyed by page position. Weak references let destroyed pages be garbage-collected, and an
     * entry is overwritten whenever ViewPager2 recreates that page.
     */
    public final SparseArray<WeakReference<androidx.fragment.app.Fragment>> fragmentCache = new SparseArray<>();
    /**
     * The id, title and description are read only when a page is created, so changing them later
     * affects only pages built afterwards.
     */
    public int podcastId;
    public String podcastTitle;
    public String podcastDescription;

    public PodcastPagerAdapter(FragmentPodcastsDetails fragmentPodcastsDetails, int podcastId, String title, String description) {
        super(fragmentPodcastsDetails.getChildFragmentManager(), fragmentPodcastsDetails.getLifecycle());
        this.podcastId = podcastId;
        this.podcastTitle = title;
        this.podcastDescription = description;
    }

    @Override
    public final int getItemCount() {
        return 3;
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment(int i) {
        androidx.fragment.app.Fragment fragment;
        // Position 1 gets a PodcastTabFragment and position 2 a TranscriptionFragment, each with
        // just the id. Position 0, and any other value, falls to the else branch and gets a
        // PodcastDetailFragment with id, title and description.
        if (i == 1) {
            int id = this.podcastId;
            fragment = new PodcastTabFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("podcast_id", id);
            fragment.setArguments(bundle);
        } else if (i == 2) {
            int id = this.podcastId;
            fragment = new TranscriptionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("podcast_id", id);
            fragment.setArguments(bundle);
        } else {
            int id = this.podcastId;
            String title = this.podcastTitle;
            String description = this.podcastDescription;
            fragment = new PodcastDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("podcast_id", id);
            bundle.putString("podcast_title", title);
            bundle.putString("podcast_description", description);
            fragment.setArguments(bundle);
        }
        this.fragmentCache.put(i, new WeakReference<>(fragment));
        return fragment;
    }

    public final androidx.fragment.app.Fragment getCachedFragment(int i) {
        WeakReference<androidx.fragment.app.Fragment> weakReference = this.fragmentCache.get(i);
        if (weakReference != null) {
            // Returns null both when the page was never created and when its fragment has already
            // been collected.
            return weakReference.get();
        }
        return null;
    }
}
