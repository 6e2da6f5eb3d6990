/*
 * Serves three callbacks depending on how it is built and used. As a Consumer it fills a news list
 * with the response's items of one category; as a chat id callback it uploads a picked video; as a
 * Runnable it finishes showing a category grid. target and argument must hold the types the called
 * method casts to.
 */
package app.ui2;

import android.net.Uri;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.News;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.NewsResponse;
import com.talnodor.fragment.NewsListFragment;
import com.talnodor.slywebradio.R;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NewsCategoryCallback implements Consumer, ChatFragment.IdCallback, Runnable {
    public final Object target;
    public final Object argument;
    /**
     * Set only by the category grid constructor; the general constructor leaves it false.
     */
    public final boolean isRepeat;

    public NewsCategoryCallback(Object obj, Object obj2) {
        this.target = obj;
        this.argument = obj2;
        this.isRepeat = false;
    }

    /**
     * The category grid's success step: isRepeat is true when the grid already showed categories.
     */
    public NewsCategoryCallback(CategoryGridFragment fragment, boolean isRepeat, List categories) {
        this.target = fragment;
        this.argument = categories;
        this.isRepeat = isRepeat;
    }

    @Override
    public void accept2(String id) {
        ((ChatFragment) this.target).uploadMedia((Uri) this.argument, "video");
    }

    @Override
    public void accept(Object obj) {
        NewsListFragment newsListFragment = (NewsListFragment) this.target;
        String category = (String) this.argument;
        BasicResponse response = (BasicResponse) obj;
        ArrayList news = newsListFragment.news;
        // Responses arriving after the lifecycle flag is cleared or the fragment is detached are
        // dropped untouched.
        if (((AtomicBoolean) newsListFragment.lifecycleHelper.payload).get() && newsListFragment.isAdded()) {
            SwipeRefreshLayout refreshLayout = newsListFragment.swipeRefresh;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            // On failure the current list is kept and only an error snackbar shows; 0 is
            // Snackbar.LENGTH_LONG.
            if (!response.isSuccess()) {
                Snackbar.make(newsListFragment.requireView(), R.string.erreur_de_chargement, 0).show();
                return;
            }
            List<News> items;
            // Null data still clears the list below, leaving it empty.
            if (response.getData() != null) {
                items = ((NewsResponse) response.getData()).getNews();
            } else {
                items = null;
            }
            news.clear();
            if (items != null) {
                for (News item : items) {
                    // Category matching ignores case and skips items with no category; e.g. Sport
                    // matches a category of sport.
                    if (item.getCategory() != null && item.getCategory().equalsIgnoreCase(category)) {
                        news.add(item);
                    }
                }
            }
            // A copy is submitted, so a later clear of news does not alter the list the adapter
            // holds.
            newsListFragment.adapter.submitList(new ArrayList<>(news));
            if (news.isEmpty()) {
                Snackbar.make(newsListFragment.requireView(), R.string.aucune_actu_dans_cette_cat_gorie, 0).show();
            }
        }
    }

    /**
     * Runs once the category grid is shown: the first load plays the grid's layout animation, and
     * an empty list is reported over the grid.
     */
    @Override
    public void run() {
        CategoryGridFragment fragment = (CategoryGridFragment) this.target;
        if (!this.isRepeat) {
            // Only the first showing animates; repeats redraw without the animation.
            fragment.recyclerView.scheduleLayoutAnimation();
        }
        if (((List) this.argument).isEmpty()) {
            Snackbar.make(fragment.recyclerView, R.string.aucune_cat_gorie_trouv_e, 0).show();
        }
    }
}
