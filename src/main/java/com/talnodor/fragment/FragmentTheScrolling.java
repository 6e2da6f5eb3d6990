package com.talnodor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.t_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.base.ScrollingLifecycle;
import app.buffers.ResultHandler;
import app.contexts.ScrollingMapper;
import app.contexts.ScrollingMapperDefaults;
import app.dispatchers.ScrollingConfig;
import app.dispatchers.ScrollingDispatchers;
import app.disposables.DisposableHelper;
import app.flows.ScrollingPageSource;
import app.network.RadioApiService;
import app.operators.ScrollingProcessor;
import app.pageconfig.PageSizeConfig;
import app.paging.ScrollingFlow;
import app.paging.ScrollingPager;
import app.plugins.ScrollingPlugin;
import app.plugins.ScrollingPlugins;
import app.streams.ScrollingSubscriber;
import app.subscribers.ScrollingDisposable;
import app.ui.EpisodeAdapter;
import app.ui.ResultMapper;
import app.ui2.ActionClickListener4;
import app.ui2.CategoryCallback;
import app.ui2.ClickDispatcher2;
import app.ui2.ClickHandler;
import app.ui2.ObjectSupplier;
import app.ui2.ResponseCallback3;
import app.ui2.ScrollingStateHandler;
import sharing.ShareHelper;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.slywebradio.R;

/**
 * Paged episode list, ten per page. Load states drive the shimmer, the error view and the empty
 * view.
 */
public class FragmentTheScrolling extends BaseFragment {

    public RecyclerView recyclerView;
    public EpisodeAdapter adapter;
    public ScrollingDisposable disposable;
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

        // Ends the paging subscription together with the view.
        if (disposable != null) DisposableHelper.dispose(disposable);
        called = true;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        repository = ResultMapper.getService();

        recyclerView = view.findViewById(R.id.recycler);

        ShimmerFrameLayout shimmerLayout = view.findViewById(R.id.shimmer_view);
        View errorView = view.findViewById(R.id.error_view);
        View emptyView = view.findViewById(R.id.empty_layout);
        // The error view must exist because the retry button is looked up inside it.
        View btnRetry = errorView.findViewById(R.id.btn_retry);

        View btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new ActionClickListener4(this, 5));
        }

        // Episodes requested per page, passed to PageSizeConfig.
        final int PAGE_SIZE = 10;

        PageSizeConfig pageSizeConfig = new PageSizeConfig(PAGE_SIZE);

        final ObjectSupplier supplier = new ObjectSupplier(1);

        ScrollingFlow flow = new ScrollingFlow(supplier, null);

        ScrollingPager pager = new ScrollingPager<>(flow, pageSizeConfig);

        ClickHandler callback = new ClickHandler(this, 3);

        adapter = new EpisodeAdapter(callback);

        // Échoue si le fragment n'est pas attaché
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(adapter);

        adapter.addLoadStateListener(new ScrollingStateHandler(this, shimmerLayout, errorView, emptyView));

        // The subscription is tied to the view lifecycle registry rather than the fragment's,
        // through the dispose action below.
        ScrollingLifecycle viewLifecycle = getViewLifecycleOwner();
        viewLifecycle.initialize();
        final t_2 lifecycleOwner = viewLifecycle.registry;

        ScrollingPageSource source = ShareHelper.buffer(pager.flow, -1);

        ScrollingPlugin[] plugins = ScrollingPlugins.DEFAULTS;

        ScrollingConfig dispatcher = ScrollingDispatchers.MAIN;

        ScrollingMapper transform = ScrollingMapper.Factory.Provider.combine(dispatcher, ScrollingMapperDefaults.INSTANCE);

        ResponseCallback3 upstream = new ResponseCallback3(source, transform);

        int bufferSize = ScrollingSubscriber.DEFAULT_SIZE;

        ScrollingSubscriber resultSubscriber = new ScrollingProcessor<>(upstream);

        CategoryCallback disposeAction = new CategoryCallback(0, this, lifecycleOwner);

        ScrollingDisposable scopedDisposable = new ScrollingDisposable<>(disposeAction);

        // Subscribed first and then stored, so onDestroyView can dispose it.
        resultSubscriber.subscribe(scopedDisposable);

        // Replaced on each view creation. The previous one was already disposed in onDestroyView.
        disposable = scopedDisposable;

        btnRetry.setOnClickListener(new ClickDispatcher2(this, 5));
    }
}
