/*
 * Records the podcast category picked in AddPodcastFragment by storing that category's id, not its
 * list position, in selectedCategoryIndex.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.talnodor.api.models.PodcastCategory;

public final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    public final AddPodcastFragment fragment;

    public CategoryItemClickListener(final AddPodcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        // Positions outside the category list leave the earlier selection unchanged.
        if (n >= 0 && n < this.fragment.categories.size()) {
            this.fragment.selectedCategoryIndex = ((PodcastCategory) this.fragment.categories.get(n)).id;
        }
    }
}
