package com.talnodor.fragment;

import app.ui.CinemaReleaseAdapter;
import app.ui.MenuClickHandler;
import app.buffers.ResultHandler;
import app.ui2.ChatFactory;
import app.ui2.CinemaStateHandler;
import app.ui2.EmojiClickListener;
import app.ui2.FlowPublisher;
import app.ui2.MultiCallback2;
import app.ui2.ProfileSaveListener;
import sharing.ShareHelper;
import com.talnodor.slywebradio.R;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.t_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pagingconfig.PageSizeConfig;
import dispatch.ScrollingConfig;
import dispatch.ScrollingDispatchers;
import paging.ScrollingFlow;
import paging.ScrollingPager;
import flows.ScrollingPageSource;
import contexts.EmptyScrollingMapper;
import contexts.ScrollingMapper;
import plugins.ScrollingPlugin;
import plugins.ScrollingPlugins;
import streams.ScrollingSubscriber;
import streamsources.ScrollingProcessor;
import subscribers.ScrollingDisposable;
import disposables.DisposableHelper;
import fragmentbase.BaseFragment;
import fragmentbase.ScrollingLifecycle;

/**
 * Shows cinema releases through a paged list that is collected for as long as the view exists.
 */
public class CinemaFragment extends BaseFragment {

    public final ResultHandler stateTracker = new ResultHandler();

    public RecyclerView cinemaListView;
    public View progressView;
    public View errorView;
    public View emptyView;
    public CinemaReleaseAdapter cinemaAdapter;
    public ScrollingDisposable subscription;

    public CinemaFragment() {
        super(R.layout.fragment_cinema);
    }

    @Override
    public final void onDestroyView() {
        stateTracker.stop();

        // Stops page collection with the view. The isDisposed check avoids disposing twice.
        if (subscription != null && !subscription.isDisposed()) {
            DisposableHelper.dispose(subscription); // Annulation de l'abonnement
        }
        cinemaListView = null;
        called = true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        stateTracker.start();

        cinemaListView = view.findViewById(R.id.rv_cinema);
        progressView = view.findViewById(R.id.progressBarCinema);
        errorView = view.findViewById(R.id.error_layout);
        emptyView = view.findViewById(R.id.empty_layout);

        // The retry and back buttons are optional in the layout, so a missing one is skipped.
        if (errorView != null) {
            View btnRetry = errorView.findViewById(R.id.btn_retry);
            if (btnRetry != null) {
                btnRetry.setOnClickListener(new EmojiClickListener(this, 1));
            }
        }

        View btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new MenuClickHandler(this, 2));
        }

        cinemaListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Pages are requested 10 items at a time.
        PageSizeConfig pagingConfig = new PageSizeConfig(10);

        ChatFactory source = new ChatFactory();
        ScrollingFlow flow = new ScrollingFlow(source, null);

        // A new pager is built on every onViewCreated, so a recreated view loads from the first
        // page again.
        ScrollingPager pager = new ScrollingPager<>(flow, pagingConfig);

        MultiCallback2 callback = new MultiCallback2(this, 0);
        cinemaAdapter = new CinemaReleaseAdapter(callback);

        cinemaListView.setAdapter(cinemaAdapter);
        // Load state changes are reported to CinemaStateHandler for this fragment.
        cinemaAdapter.addLoadStateListener(new CinemaStateHandler(this));

        ScrollingLifecycle lifecycleOwner = getViewLifecycleOwner();
        // The owner is initialized before its registry is read.
        lifecycleOwner.initialize();
        t_2 lifecycle = lifecycleOwner.registry;

        // Collecte et soumission des données
        ScrollingPageSource pages = ShareHelper.buffer(pager.flow, -1);
        ScrollingPlugin[] plugins = ScrollingPlugins.ALL;
        ScrollingConfig dispatcher = ScrollingDispatchers.DISPATCHER;
        ScrollingMapper context = ScrollingMapper.Defaults.Combiner.combine(dispatcher, EmptyScrollingMapper.INSTANCE);
        FlowPublisher publisher = new FlowPublisher(pages, context);
        int bufferSize = ScrollingSubscriber.BUFFER_SIZE;
        ScrollingSubscriber flowable = new ScrollingProcessor<>(publisher);
        // The consumer receives the view lifecycle registry, which ties submission to the view and
        // not the fragment.
        ProfileSaveListener consumer = new ProfileSaveListener(this, lifecycle);
        ScrollingDisposable disposable = new ScrollingDisposable<>(consumer);
        flowable.subscribe(disposable);
        // Kept so that onDestroyView can dispose it.
        subscription = disposable;
    }
}
