package com.talnodor.fragment;

import app.ui.ClickHandler;
import app.ui.DedicaceAdapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.t_2;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.ui2.CanValidateProvider;
import app.ui2.ClickHandler3;
import app.ui2.CompositeCallbacks;
import app.ui2.CompositeListener;
import app.ui2.FunctionDispatcher;
import app.ui2.MultiTargetCallback;
import app.ui2.ResponseCallback3;
import app.ui2.ActionCallback2;
import app.ui2.SwipeActionCallback;

import app.buffers.ResultHandler;

import http.CallResult;

import subscribers.ScrollingDisposable;

import subscriptions.SubscriptionCanceller;

import dispatchers.ScrollingConfig;
import dispatchers.ScrollingDispatchers;

import okhttp3.ResponseBody;

import base.BaseFragment;
import base.ScrollingLifecycle;

import sharing.ShareHelper;

import paging.ScrollingFlow;
import paging.ScrollingPager;

import flows.ScrollingPageSource;
import plugins.ScrollingPlugin;
import plugins.ScrollingPlugins;
import mappers.EmptyMapper;
import mappers.ScrollingMapper;
import streams.ScrollingSubscriber;
import processors.ScrollingProcessor;
import pagingconfig.PageSizeConfig;

/**
 * Paged list of dedications. Moderators also get validate actions and swipe handling.
 */
public class FragmentAllDedicaces extends BaseFragment
{
    public DedicaceAdapter dedicacesAdapter;
    public ShimmerFrameLayout shimmerContainer;
    public View emptyStateLayout;
    public RecyclerView dedicacesList;
    public ScrollingDisposable loadDisposable;
    public final ResultHandler lifecycleHelper =
            new ResultHandler();


    /**
     * Reading the error body consumes it, so it is read once here. Any read failure leaves it
     * null, and "null" is logged.
     */
    public static void logResponseError(FragmentAllDedicaces allDedicaces, String str, CallResult response) {
        String body = null;
        try {
            ResponseBody errorBody = response.errorBody;
            if (errorBody != null) {
                body = errorBody.string();
            }
        } catch (Exception ignored) {
        }
        Log.e("Dedicaces", CompositeCallbacks.concatStrings(str, " : code=").append(response
                .rawResponse.code).append(" body=").append(body).toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The flag set here is cleared in onDestroyView; keep the two calls paired.
        lifecycleHelper.setFlag();
        return inflater.inflate(R.layout.fragment_all_dedicaces, container, false);
    }

    @Override
    public void onDestroyView()
    {
        lifecycleHelper.clearFlag();
        // Cancelling the paging collection stops page updates from reaching a destroyed view.
        if (loadDisposable != null) {
            SubscriptionCanceller.cancel(loadDisposable);
        }
        // Marks the lifecycle call as handled in place of calling super.onDestroyView.
        mCalled = true;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        View viewById = v.findViewById(R.id.btn_back);
        if (viewById != null) {
            viewById.setOnClickListener(new ClickHandler(this, 2));
        }

        shimmerContainer = v.findViewById(R.id.shimmer_view_container);
        emptyStateLayout = v.findViewById(R.id.layout_empty_state);
        dedicacesList = v.findViewById(R.id.recyclerDedicaces);
        View btnLoad = v.findViewById(R.id.btnLoadMore);
        if (btnLoad != null) {
            // Pages arrive through the pager set up below, so the manual button stays hidden.
            btnLoad.setVisibility(View.GONE);
        }

        dedicacesList.setLayoutManager(new LinearLayoutManager(requireContext()));
        View emptyBtn = emptyStateLayout;
        if (emptyBtn != null) {
            int i = R.id.btn_send_dedicace;
            Button sendDedicaceButton = (Button) emptyBtn.findViewById(i);
            if (sendDedicaceButton != null) {
                sendDedicaceButton.setOnClickListener(new ClickHandler3(this, 3));
            }
        }

        // The moderator check is skipped when no activity is attached, which gives a read-only
        // list.
        boolean canValidate = getActivity() != null && UserPreferencesStore.isModerator(requireContext());

        CompositeListener onValidateClick = new CompositeListener(this, 1);
        MultiTargetCallback onDeleteClick = new MultiTargetCallback(this, 0);

        dedicacesAdapter = new DedicaceAdapter(canValidate, onValidateClick, onDeleteClick);
        dedicacesList.setAdapter(dedicacesAdapter);

        // Swipe actions exist only for moderators, the same condition passed to the adapter.
        if (canValidate) {
            SwipeActionCallback swipeCallback = new SwipeActionCallback(this);
            new ItemTouchHelper(swipeCallback).attachToRecyclerView(dedicacesList);
        }

        // The shimmer starts before the load listener is attached, so the first load shows a
        // placeholder while the adapter is still empty.
        setLoadingState(true);
        dedicacesAdapter.addLoadStateListener(new FunctionDispatcher(this, 0));

        PageSizeConfig pagingConfig = new PageSizeConfig(10);
        CanValidateProvider sourceFactory = new CanValidateProvider(canValidate);
        ScrollingFlow flow = new ScrollingFlow(sourceFactory, null);
        ScrollingPager pager = new ScrollingPager(flow, pagingConfig);

        ScrollingLifecycle scrollingLifecycle = getViewLifecycleOwner();
        scrollingLifecycle.initialize();
        t_2 lifecycleOwner = scrollingLifecycle.lifecycle;

        ScrollingPageSource dataFlow = ShareHelper.buffer(pager.flow, -1);
        ScrollingPlugin[] emptyPluginArray = ScrollingPlugins.EMPTY;
        ScrollingConfig defaultConfig = ScrollingDispatchers.defaultConfig;
        // This dereference fails fast if the default config is null.
        defaultConfig.getClass();

        ScrollingMapper concatMapper = ScrollingMapper.Entry.Defaults.combine(defaultConfig, EmptyMapper.INSTANCE);
        ResponseCallback3 callbackFlow = new ResponseCallback3(dataFlow, concatMapper);
        int bufferSize = ScrollingSubscriber.bufferSize;
        ScrollingSubscriber mainThreadProcessor = new ScrollingProcessor(callbackFlow);

        ActionCallback2 uiCollector = new ActionCallback2(this, lifecycleOwner);
        ScrollingDisposable disposable = new ScrollingDisposable(uiCollector);

        mainThreadProcessor.subscribe(disposable);
        // Kept so onDestroyView can cancel the collection.
        loadDisposable = disposable;
    }

    public final void setLoadingState(boolean isLoading)
    {
        DedicaceAdapter adapter = dedicacesAdapter;
        // The shimmer replaces the list only when there are no items. A reload with items already
        // shown keeps the list visible.
        boolean isEmpty = adapter == null || adapter.getItemCount() == 0;

        if (isLoading) {
            if (isEmpty && shimmerContainer != null) {
                shimmerContainer.setVisibility(View.VISIBLE);
                shimmerContainer.startShimmer();
                dedicacesList.setVisibility(View.GONE);
                if (emptyStateLayout != null) {
                    emptyStateLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (shimmerContainer != null) {
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
            }
        }
    }
}
