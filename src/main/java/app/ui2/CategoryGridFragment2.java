/*
 * Fragment that shows podcast categories in a two-column grid. On view creation it shows any
 * cached list at once, or a shimmer placeholder when the cache is empty, then always requests
 * fresh categories. Swipe-to-refresh repeats the request. Results arrive on the main thread
 * through handler objects that receive this fragment, and showContent swaps the shimmer for the
 * grid.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.buffers.ResultHandler;
import app.core2.CategoryCache;
import app.core2.MainThreadExecutor;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui.CategoryTileAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class CategoryGridFragment2 extends Fragment {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ShimmerFrameLayout shimmerLayout;

    public Disposable subscription;

    /**
     * Created with the fragment rather than the view, so the same handler outlives each view and
     * is reused when the view is recreated.
     */
    public final ResultHandler viewLifecycle = new ResultHandler();

    /**
     * Set to true only when the cache supplied rows; this class never sets it back to false.
     */
    public boolean hasData = false;

    public CategoryTileAdapter adapter;
    public RadioApiService apiService;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is set here and cleared in onDestroyView(), so it brackets the lifetime of the view.
        viewLifecycle.setFlag();
        return inflater.inflate(com.talnodor.slywebradio.R.layout.fragment_category_grid, container, false);
    }

    @Override
    public final void onDestroyView() {
        viewLifecycle.clearFlag();
        // The latest request's subscription is disposed when the view goes away.
        if (subscription != null) subscription.dispose();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(com.talnodor.slywebradio.R.id.recycler);
        refreshLayout = view.findViewById(com.talnodor.slywebradio.R.id.swipeRefreshCategoryGrid);
        shimmerLayout = view.findViewById(com.talnodor.slywebradio.R.id.shimmerCategoryGrid);

        // grille 2 colonnes
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));

        // animation légère
        LayoutAnimationController an = AnimationUtils.loadLayoutAnimation(requireContext(),
                com.talnodor.slywebradio.R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(an);

        apiService = ApiClient.getService();

        // Tile clicks go to an ActionDispatcher of kind 4 bound to this fragment.
        adapter = new CategoryTileAdapter(new ActionDispatcher(this, 4));
        recyclerView.setAdapter(adapter);

        // swipe à rafraîchir
        refreshLayout.setOnRefreshListener(this::loadCategories);

        // cache si dispo
        List cached = CategoryCache.load(requireContext(), "podcast_categories", new CategoryListType());
        // The grid is made INVISIBLE rather than GONE, so it keeps its layout space while the
        // shimmer runs.
        if (cached.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        } else {
            hasData = true;
            // A new ArrayList is submitted, so the adapter's list is a separate object from the
            // cached list.
            adapter.submitList(new ArrayList<>(cached));
        }

        // Runs even when cached data exists, so cached rows appear first while fresh data is
        // requested.
        loadCategories();
    }

    public final void loadCategories() {
        // The request runs on the io scheduler, and results are delivered through
        // MainThreadExecutor, so the handlers may touch views.
        Single source = apiService.getPodcastCategories("getPodcastCategories", "YOUR_API_KEY").subscribeOn(Schedulers.io());
        Single single = source.observeOn(Schedulers.from(MainThreadExecutor.INSTANCE));
        // CallbackHandler2 of kind 0 receives the success value and ListenerAdapter of kind 5
        // receives the error; both are bound to this fragment.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new CallbackHandler2(this, 0),  // onSuccess
                new ListenerAdapter(this, 5)    // onError
        );
        single.subscribe(observer);
        // The field holds only the most recent request, which onDestroyView() uses.
        subscription = observer;
    }

    /**
     * Stops and hides the shimmer, reveals the grid, then runs the given callback after the swap.
     */
    public final void showContent(Runnable onLayoutFinished) {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        onLayoutFinished.run();
    }
}
