/*
 * Fragment showing news categories in a two-column grid with swipe-to-refresh. On view creation it
 * shows any list cached under "news_categories" at once, or a shimmer placeholder when the cache
 * is empty, and then always requests fresh categories on an IO thread with results delivered
 * through the main-thread executor. The lifecycle flag and the stored Disposable tie that request
 * to the view's lifetime, and showContent swaps the shimmer for the grid before running a given
 * action.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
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

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class CategoryGridFragment extends Fragment {
    public CategoryTileAdapter adapter;
    public Disposable disposable;
    /**
     * Becomes true when cached categories are shown on view creation.
     */
    public boolean hasItems = false;
    /**
     * Its flag is set in onCreateView and cleared in onDestroyView, marking whether the view
     * exists.
     */
    public final ResultHandler lifecycleHelper = new ResultHandler();
    public RecyclerView recyclerView;
    public RadioApiService newsRepository;
    public SwipeRefreshLayout refreshLayout;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Started here and stopped in onDestroyView(), so it spans the view's lifetime.
        this.lifecycleHelper.setFlag();
        return inflater.inflate(com.talnodor.slywebradio.R.layout.fragment_category_grid, container, false);
    }

    @Override
    public final void onDestroyView() {
        // The flag is cleared before the subscription is disposed and before the superclass tears
        // down the view.
        this.lifecycleHelper.clearFlag();
        // Null until loadCategories has run.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.recyclerView = (RecyclerView) view.findViewById(com.talnodor.slywebradio.R.id.recycler);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(com.talnodor.slywebradio.R.id.swipeRefreshCategoryGrid);
        this.shimmerLayout = (ShimmerFrameLayout) view.findViewById(com.talnodor.slywebradio.R.id.shimmerCategoryGrid);
        // Two columns per row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        this.recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(requireContext(), com.talnodor.slywebradio.R.anim.layout_animation_fall_down));
        this.newsRepository = ApiClient.getService();
        this.adapter = new CategoryTileAdapter(new MultiCallback3(this, 2));
        this.recyclerView.setAdapter(this.adapter);
        this.refreshLayout.setOnRefreshListener(new ListenerAdapter(this, 7));
        List<NewsCategory> cached = CategoryCache.loadList(requireContext(), "news_categories", new NewsCategoryListToken());
        if (cached.isEmpty()) {
            // 4 is View.INVISIBLE: the grid keeps its layout space while hidden and the shimmer
            // plays.
            this.recyclerView.setVisibility(4);
            this.shimmerLayout.setVisibility(View.VISIBLE);
            this.shimmerLayout.startShimmer();
        } else {
            this.hasItems = true;
            // A new ArrayList is submitted, so the adapter's list is a separate object from the
            // cached one.
            this.adapter.submitList(new ArrayList<>(cached));
        }
        // Runs even when the cache filled the grid, so cached categories are still refreshed from
        // the network.
        loadCategories();
    }

    /**
     * Requires onViewCreated to have set newsRepository. Each call replaces disposable with the
     * new observer.
     */
    public final void loadCategories() {
        Single call = this.newsRepository.getNewsCategories("getNewsCategories", "YOUR_API_KEY").subscribeOn(Schedulers.io());
        MainThreadExecutor executor = MainThreadExecutor.INSTANCE;
        // Delivers the value or error on the main-thread executor, so both handlers may touch
        // views.
        Single source = call.observeOn(Schedulers.from(executor));
        CallbackAdapter onSuccess = new CallbackAdapter(this, 5);
        MultiActionCallback onError = new MultiActionCallback(this, 4);
        // Routes the single result to the handler built with kind 5 and any error to the one built
        // with kind 4.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        source.subscribe(observer);
        // Kept so onDestroyView() can dispose the subscription when the view goes away.
        this.disposable = observer;
    }

    /**
     * Needs the views bound in onViewCreated. The shimmer is stopped and hidden and the grid made
     * visible before action runs, so action always sees the grid on screen.
     */
    public final void showContent(Runnable action) {
        this.shimmerLayout.stopShimmer();
        this.shimmerLayout.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        action.run();
    }
}
