/*
 * Lists dedications page by page and gives moderators extra actions. onViewCreated wires the
 * views, builds an adapter whose moderator mode and swipe handling depend on the user being a
 * moderator, then subscribes a paging flow whose data source is created fresh each time the pager
 * asks for one. The subscription is stored and disposed in onDestroyView, which also clears the
 * helper flag set in onCreateView. setLoadingState shows the shimmer placeholder only while the
 * list has no items.
 */
package com.talnodor.fragment;

import app.ui.ClickHandler;
import app.ui.DedicaceAdapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.Lifecycle;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.rxjava3.PagingRx;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.ui2.ClickHandler3;
import app.ui2.CompositeCallbacks;
import app.ui2.CompositeListener;
import app.ui2.FunctionDispatcher;
import app.ui2.MultiTargetCallback;
import app.ui2.ActionCallback2;
import app.ui2.SwipeActionCallback;

import app.buffers.ResultHandler;

import retrofit2.Response;

import io.reactivex.rxjava3.disposables.Disposable;



import okhttp3.ResponseBody;

import androidx.fragment.app.Fragment;




public class FragmentAllDedicaces extends Fragment
{
    public DedicaceAdapter dedicacesAdapter;
    public ShimmerFrameLayout shimmerContainer;
    public View emptyStateLayout;
    public RecyclerView dedicacesList;
    public Disposable loadDisposable;
    public final ResultHandler lifecycleHelper =
            new ResultHandler();


    /**
     * Logs the response code and error body under the Dedicaces tag; if there is no error body or
     * reading it throws, null is logged in its place, so logging itself never throws to the
     * caller.
     */
    public static void logResponseError(FragmentAllDedicaces allDedicaces, String str, Response response) {
        String body = null;
        try {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                body = errorBody.string();
            }
        } catch (Exception ignored) {
        }
        Log.e("Dedicaces", CompositeCallbacks.concatStrings(str, " : code=").append(response
                .code()).append(" body=").append(body).toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        lifecycleHelper.setFlag();
        return inflater.inflate(R.layout.fragment_all_dedicaces, container, false);
    }

    @Override
    public void onDestroyView()
    {
        lifecycleHelper.clearFlag();
        // Disposing stops the paging stream from delivering pages to views that no longer exist;
        // the field is null if the view is destroyed before onViewCreated subscribed.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroyView();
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
        // Hidden because the pager fetches further pages itself.
        View btnLoad = v.findViewById(R.id.btnLoadMore);
        if (btnLoad != null) {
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

        // Read once here; canValidate is passed to the adapter and also gates the swipe helper, so
        // a change in moderator status takes effect only when the view is recreated.
        boolean canValidate = getActivity() != null && UserPreferencesStore.isModerator(requireContext());

        CompositeListener onValidateClick = new CompositeListener(this, 1);
        MultiTargetCallback onDeleteClick = new MultiTargetCallback(this, 0);

        dedicacesAdapter = new DedicaceAdapter(canValidate, onValidateClick, onDeleteClick);
        dedicacesList.setAdapter(dedicacesAdapter);

        if (canValidate) {
            SwipeActionCallback swipeCallback = new SwipeActionCallback(this);
            new ItemTouchHelper(swipeCallback).attachToRecyclerView(dedicacesList);
        }

        // Called while the adapter is still empty, so the shimmer shows and the list and empty
        // state stay hidden until loading ends.
        setLoadingState(true);
        dedicacesAdapter.addLoadStateListener(new FunctionDispatcher(this, 0));

        // Pages hold 10 items.
        PagingConfig pagingConfig = new PagingConfig(10);
        // Moderators page through every dedication (all = 1); the timestamp keeps the answer fresh.
        kotlin.jvm.functions.Function0 sourceFactory = () -> new pagination.DedicacesDataSource(canValidate ? 1 : 0, System.currentTimeMillis());
        Pager pager = new Pager<>(pagingConfig, null, sourceFactory);

        Lifecycle lifecycleOwner = getViewLifecycleOwner().getLifecycle();

        ActionCallback2 uiCollector = new ActionCallback2(this, lifecycleOwner);
        // Pages go to a collector bound to the view lifecycle; the returned Disposable is kept for
        // onDestroyView.
        Disposable disposable = PagingRx.getFlowable(pager).subscribe(uiCollector);
        loadDisposable = disposable;
    }

    /**
     * With true, the shimmer replaces the list and empty state only when there are no items yet (a
     * null adapter counts as empty), so a reload leaves visible items on screen. With false it
     * only stops and hides the shimmer and does not change the list or empty-state visibility.
     */
    public final void setLoadingState(boolean isLoading)
    {
        DedicaceAdapter adapter = dedicacesAdapter;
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
