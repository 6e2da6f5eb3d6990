package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.buffers.ListenerAdapter;
import app.buffers.ResultHandler;
import app.config.CallbackAdapter;
import app.core2.CategoryCache;
import app.core2.MainThreadExecutor;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui.CategoryTileAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.api.models.NewsCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows news categories in a two-column grid. Cached entries appear first, then are replaced by a
 * network load.
 */
public class CategoryGridFragment extends q1.g_2 {
    public CategoryTileAdapter adapter;
    public bf.a_2 disposable;
    public boolean hasItems = false;
    public final ResultHandler lifecycleHelper = new ResultHandler();
    public RecyclerView recyclerView;
    public RadioApiService newsRepository;
    public SwipeRefreshLayout refreshLayout;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Started here and stopped in I(), so it spans the view's lifetime.
        this.lifecycleHelper.start();
        return inflater.inflate(com.talnodor.slywebradio.R.layout.fragment_category_grid, container, false);
    }

    @Override
    public final void I() {
        this.lifecycleHelper.stop();
        // disposable stays null if no load was ever subscribed.
        if (this.disposable != null) {
            ze.b_2.a(this.disposable);
        }
        Q = true;
    }

    @Override
    public final void R(View view, Bundle savedInstanceState) {
        this.recyclerView = (RecyclerView) view.findViewById(com.talnodor.slywebradio.R.id.recycler);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(com.talnodor.slywebradio.R.id.swipeRefreshCategoryGrid);
        this.shimmerLayout = (ShimmerFrameLayout) view.findViewById(com.talnodor.slywebradio.R.id.shimmerCategoryGrid);
        X();
        this.recyclerView.setLayoutManager(new GridLayoutManager(2));
        this.recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(X(), com.talnodor.slywebradio.R.anim.layout_animation_fall_down));
        this.newsRepository = ApiClient.getInstance().getService();
        this.adapter = new CategoryTileAdapter(new MultiCallback3(this, 2));
        this.recyclerView.setAdapter(this.adapter);
        this.refreshLayout.setOnRefreshListener(new ListenerAdapter(this, 7));
        // An empty cache hides the grid (4 is INVISIBLE) and runs the shimmer. Otherwise the
        // cached list is shown at once and hasItems is set.
        List<NewsCategory> cached = CategoryCache.loadList(X(), "news_categories", new NewsCategoryListToken());
        if (cached.isEmpty()) {
            this.recyclerView.setVisibility(4);
            this.shimmerLayout.setVisibility(View.VISIBLE);
            this.shimmerLayout.b();
        } else {
            this.hasItems = true;
            // Passes a copy, so the adapter does not hold the cache's own list.
            this.adapter.t(new ArrayList<>(cached));
        }
        // The network load runs even when the cache had entries.
        loadCategories();
    }

    public final void loadCategories() {
        ef.e_2 call = this.newsRepository.getNewsCategories("getNewsCategories", "YOUR_API_KEY").c(mf.a_2.b);
        MainThreadExecutor executor = MainThreadExecutor.INSTANCE;
        gf.b_2 scheduler = new gf.b_2(executor);
        ve.h_2 source = new ef.c_2<>(call, scheduler);
        CallbackAdapter onSuccess = new CallbackAdapter(this, 5);
        MultiActionCallback onError = new MultiActionCallback(this, 4);
        bf.a_2 observer = new bf.a_2<>(onSuccess, onError);
        source.a(observer);
        // Kept so I() can dispose the subscription when the view goes away.
        this.disposable = observer;
    }

    /**
     * Stops and hides the shimmer and shows the grid before running the action.
     */
    public final void showContent(Runnable action) {
        this.shimmerLayout.c();
        this.shimmerLayout.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        action.run();
    }
}
