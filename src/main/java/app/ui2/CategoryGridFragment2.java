package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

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

public class CategoryGridFragment2 extends q1.g_2 {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ShimmerFrameLayout shimmerLayout;

    public bf.a_2 subscription;

    public final ResultHandler viewLifecycle = new ResultHandler();

    public boolean hasData = false;

    public CategoryTileAdapter adapter;
    public RadioApiService apiService;

    @Override
    public final View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is set here and cleared in I(), so it brackets the lifetime of the view.
        viewLifecycle.setFlag();
        return inflater.inflate(com.talnodor.slywebradio.R.layout.fragment_category_grid, container, false);
    }

    @Override
    public final void I() {
        viewLifecycle.clearFlag();
        // The latest request's subscription is handed to ze.b_2.a when the view goes away.
        if (subscription != null) ze.b_2.a(subscription);
        Q = true;
    }

    @Override
    public final void R(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(com.talnodor.slywebradio.R.id.recycler);
        refreshLayout = view.findViewById(com.talnodor.slywebradio.R.id.swipeRefreshCategoryGrid);
        shimmerLayout = view.findViewById(com.talnodor.slywebradio.R.id.shimmerCategoryGrid);

        // grille 2 colonnes
        X();
        recyclerView.setLayoutManager(new GridLayoutManager(2));

        // animation légère
        LayoutAnimationController an = AnimationUtils.loadLayoutAnimation(X(),
                com.talnodor.slywebradio.R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(an);

        apiService = ApiClient.getInstance().getService();

        // Tile clicks go through ActionDispatcher kind 4.
        adapter = new CategoryTileAdapter(new ActionDispatcher(this, 4));
        recyclerView.setAdapter(adapter);

        // swipe à rafraîchir
        refreshLayout.setOnRefreshListener(this::loadCategories);

        // cache si dispo
        List cached = CategoryCache.load(X(), "podcast_categories", new CategoryListType());
        // With no cache, the shimmer shows in place of the hidden list until a response arrives.
        // With a cache, the tiles show at once.
        if (cached.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.b();
        } else {
            hasData = true;
            // The adapter gets a copy, not the list returned by the cache.
            adapter.setItems(new ArrayList<>(cached));
        }

        // A network reload always runs, even when cached tiles are already shown.
        loadCategories();
    }

    /**
     * This is also the swipe-to-refresh handler. Results come back through MainThreadExecutor, and
     * errors go to ListenerAdapter kind 5.
     */
    public final void loadCategories() {
        ef.e_2 source = apiService.getPodcastCategories("getPodcastCategories", "YOUR_API_KEY").c(mf.a_2.b);
        gf.b_2 scheduler = new gf.b_2(MainThreadExecutor.INSTANCE);
        ve.h_2 single = new ef.c_2<>(source, scheduler);
        bf.a_2 observer = new bf.a_2<>(
                new CallbackHandler2(this, 0),  // onSuccess
                new ListenerAdapter(this, 5)    // onError
        );
        single.a(observer);
        // The field holds only the most recent request, which I() uses.
        subscription = observer;
    }

    /**
     * Stops and hides the shimmer, reveals the list, then runs the given task synchronously.
     */
    public final void showContent(Runnable onLayoutFinished) {
        shimmerLayout.c();
        shimmerLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        onLayoutFinished.run();
    }
}
