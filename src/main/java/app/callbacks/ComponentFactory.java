package app.callbacks;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.api.models.News;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.NewsResponse;
import com.talnodor.fragment.FragmentContactMessages;
import com.talnodor.fragment.FragmentShowsDetails;
import com.talnodor.fragment.ShowNewsTabFragment;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import androidx.paging.PagingSource;

/**
 * kind 2 is the contact messages' request failure, kind 3 titles the show details tabs, kind 5
 * receives a show's news. The target must be that kind's screen, or the cast throws.
 */
public final class ComponentFactory implements Consumer<Object>, TabLayoutMediator.TabConfigurationStrategy, Function<Throwable, Object> {
    public final Object target;
    public final int kind;

    public ComponentFactory(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // Kind 3: description, comments, then the show's news.
        FragmentShowsDetails fragment = (FragmentShowsDetails) this.target;
        int titleRes = position == 0 ? R.string.tab_description
                : position == 1 ? R.string.tab_comments : R.string.show_tab_news;
        tab.setText(fragment.getString(titleRes));
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 2: {
                // The messages could not be loaded: the shimmer stops and the empty state shows,
                // as for an empty inbox. Nothing is touched once the view is gone.
                FragmentContactMessages fragment = (FragmentContactMessages) this.target;
                if (!((AtomicBoolean) fragment.lifecycleHelper.payload).get() || !fragment.isAdded()) return;
                fragment.loadingShimmer.stopShimmer();
                fragment.loadingShimmer.setVisibility(View.GONE);
                fragment.messagesList.setVisibility(View.GONE);
                fragment.emptyStateView.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                // Kind 5: the show's news are those whose category is the show's name; with no
                // name every item is kept.
                ShowNewsTabFragment fragment = (ShowNewsTabFragment) this.target;
                if (!((AtomicBoolean) fragment.viewLifecycle.payload).get() || !fragment.isAdded()) return;
                BasicResponse response = (BasicResponse) value;
                List<News> all = response != null && response.isSuccess() && response.getData() != null
                        ? ((NewsResponse) response.getData()).getNews() : null;
                List<News> shown = new ArrayList<>();
                if (all != null) {
                    for (News news : all) {
                        if (fragment.showName.isEmpty() || fragment.showName.equalsIgnoreCase(news.getCategory())) {
                            shown.add(news);
                        }
                    }
                }
                fragment.setLoading(false);
                fragment.newsAdapter.submitList(shown);
                if (shown.isEmpty()) {
                    fragment.showEmptyState(R.drawable.ic_news, fragment.getString(R.string.actualites),
                            fragment.getString(R.string.aucune_actualite_emission));
                }
                return;
            }
        }
    }

    /**
     * Kind 6: a cinema releases page that failed to load becomes the paging error result.
     */
    @Override
    public final Object apply(Throwable error) {
        return new PagingSource.LoadResult.Error(error);
    }
}
