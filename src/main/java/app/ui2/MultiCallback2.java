/*
 * Serves as a paging error mapper and a tab title source. apply wraps a throwable in a
 * PagingSource error result for the scrolling data source, and onConfigureTab reads the source as
 * an array of tab titles.
 */
package app.ui2;


import androidx.paging.PagingSource;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;


import app.ui.CinemaReleaseAdapter;
import pagination.TheScrollingDataSource;

import io.reactivex.rxjava3.functions.Function;

/**
 * One object for several callback interfaces. The type of source depends on the interface method
 * called.
 */
public final class MultiCallback2
        implements CinemaReleaseAdapter.FilmSelectListener, TabLayoutMediator.TabConfigurationStrategy, Function {
    public final Object source;
    public final int kind;

    public MultiCallback2(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public Object apply(Object obj) {
        TheScrollingDataSource dataSource = (TheScrollingDataSource) this.source;
        Throwable th = (Throwable) obj;
        dataSource.getClass();
        return new PagingSource.LoadResult.Error<>(th);
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int i) {
        // The array needs at least as many titles as there are tabs, or this index throws.
        tab.setText(((String[]) this.source)[i]);
    }
}
