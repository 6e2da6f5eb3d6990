/*
 * Handles the asynchronous news-list result for the home screen. It either fills the articles list
 * or swaps it for the empty state. Both callbacks first read the fragment's lifecycle flag, an
 * AtomicBoolean held in lifecycleState.payload, so a result that arrives after the screen is gone
 * touches no views.
 */
package app.ui2;

import app.home.NewsAdapter;
import com.talnodor.api.models.News;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.NewsResponse;
import com.talnodor.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public final class HomeNewsCallback implements Callback<BasicResponse<NewsResponse>> {

    public final HomeFragment homeFragment;

    public HomeNewsCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override public void onResponse(Call<BasicResponse<NewsResponse>> call, Response<BasicResponse<NewsResponse>> r) {
        HomeFragment f = homeFragment;
        // Stops unless the lifecycle flag is set, the fragment is attached and its view exists. If
        // any of these is missing, the list and shimmer views may already be gone.
        if (!((AtomicBoolean) f.lifecycleState.payload).get() || !f.isAdded() || f.getView() == null) return;
        okhttp3.Response raw = r.raw();
        BasicResponse<NewsResponse> body = r.body();
        // An HTTP error, a missing body and a body that reports failure all end in the same empty
        // state.
        if (!raw.isSuccessful() || body == null || !body.isSuccess()) {
            f.showEmptyState(f.articlesRecyclerView, f.shimmerArticles);
            return;
        }
        NewsResponse resp = body.getData();
        List<News> news = (resp != null) ? resp.getNews() : null;
        // A null data object is treated the same as an empty news list.
        if (news == null || news.isEmpty()) {
            f.showEmptyState(f.articlesRecyclerView, f.shimmerArticles);
            return;
        }

        // A new adapter is built for every successful response. Its clicks are routed back through
        // this callback with kind 3.
        NewsAdapter adapter = new NewsAdapter(new ActionDispatcher(this, 3));
        if (f.articlesRecyclerView != null) {
            f.articlesRecyclerView.setAdapter(adapter);
            f.articlesRecyclerView.setNestedScrollingEnabled(false);
            // The adapter's backing list is emptied before the news is added, and a full refresh
            // is signalled, so a repeated response never appends duplicates.
            ArrayList items = adapter.items;
            items.clear();
            items.addAll(news);
            adapter.notifyDataSetChanged();
            f.showContentAnimated(f.articlesRecyclerView, f.shimmerArticles);
        }
    }

    /**
     * A network or conversion failure shows the same empty state as a failed response, guarded
     * here by the lifecycle flag alone.
     */
    @Override public void onFailure(Call<BasicResponse<NewsResponse>> call, Throwable t) {
        if (((AtomicBoolean) homeFragment.lifecycleState.payload).get())
            homeFragment.showEmptyState(homeFragment.articlesRecyclerView, homeFragment.shimmerArticles);
    }
}
