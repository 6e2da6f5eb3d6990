/*
 * Shows a paged episode list. A Pager built from a 10-item PagingConfig and an ObjectSupplier page
 * source factory is turned into an RxJava Flowable whose emissions go to CategoryCallback.
 * EpisodeAdapter's load-state listener is handed the shimmer, error and empty views. The
 * subscription is kept in disposable and disposed when the view is destroyed, and the back and
 * retry buttons get click handlers.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.rxjava3.PagingRx;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import app.buffers.ResultHandler;
import app.network.RadioApiService;
import io.reactivex.rxjava3.disposables.Disposable;
import app.ui.EpisodeAdapter;
import app.ui.ResultMapper;
import app.ui2.ActionClickListener4;
import app.ui2.CategoryCallback;
import app.ui2.ClickDispatcher2;
import app.ui2.ClickHandler;
import app.ui2.ObjectSupplier;
import app.ui2.ScrollingStateHandler;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.slywebradio.R;

public class FragmentTheScrolling extends Fragment {

    public RecyclerView recyclerView;
    public EpisodeAdapter adapter;
    public Disposable disposable;
    public RadioApiService repository;
    public final ResultHandler subscriptions = new ResultHandler();

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        subscriptions.setFlag();
        return inflater.inflate(R.layout.fragment_the_scrolling, container, false);
    }

    @Override
    public final void onDestroyView() {
        subscriptions.clearFlag();

        // The null check covers a view destroyed before onViewCreated subscribed. Disposing stops
        // the paging stream from emitting after the view is gone.
        if (disposable != null) disposable.dispose();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        repository = ResultMapper.getService();

        recyclerView = view.findViewById(R.id.recycler);

        ShimmerFrameLayout shimmerLayout = view.findViewById(R.id.shimmer_view);
        View errorView = view.findViewById(R.id.error_view);
        View emptyView = view.findViewById(R.id.empty_layout);
        // The layout must contain error_view, because findViewById is called on it without a null
        // check.
        View btnRetry = errorView.findViewById(R.id.btn_retry);

        View btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new ActionClickListener4(this, 5));
        }

        // Episodes requested per page, passed to PagingConfig.
        final int PAGE_SIZE = 10;

        PagingConfig pageSizeConfig = new PagingConfig(PAGE_SIZE);

        final ObjectSupplier supplier = new ObjectSupplier(1);

        // The null second argument means paging starts with no initial key.
        Pager pager = new Pager<>(pageSizeConfig, null, supplier);

        ClickHandler callback = new ClickHandler(this, 3);

        adapter = new EpisodeAdapter(callback);

        // Échoue si le fragment n'est pas attaché
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        // The handler receives the shimmer, error and empty views, which it manages from the
        // adapter's load states.
        adapter.addLoadStateListener(new ScrollingStateHandler(this, shimmerLayout, errorView, emptyView));

        // The view lifecycle, not the fragment's own, is passed on, so the callback is tied to
        // this view instance.
        final Lifecycle lifecycleOwner = getViewLifecycleOwner().getLifecycle();

        CategoryCallback disposeAction = new CategoryCallback(0, this, lifecycleOwner);

        // The subscription starts collecting pages immediately, and onDestroyView disposes it
        // through the field below.
        Disposable scopedDisposable = PagingRx.getFlowable(pager).subscribe(disposeAction);

        disposable = scopedDisposable;

        // The retry button lives inside the error view found above.
        btnRetry.setOnClickListener(new ClickDispatcher2(this, 5));
    }
}
