/*
 * Loads the horoscope list into a RecyclerView. onViewCreated binds views and the adapter, then
 * calls loadHoroscopes. loadHoroscopes shows the shimmer, runs the API request on the io
 * scheduler, and delivers the result to CompositeListener, or the error to MultiTargetCallback, on
 * MainThreadExecutor. The latest request's observer is kept in horoscopeSubscription and disposed
 * when a new load starts and when the view or the fragment is destroyed.
 */
package com.talnodor.fragment;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import app.buffers.ResultHandler;
import app.core2.MainThreadExecutor;
import app.ui.ClickHandler;
import app.ui.HoroscopeAdapter;
import app.ui2.ClickHandler3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

public class HoroFragment extends androidx.fragment.app.Fragment {

    public RecyclerView horoRecycler;
    public HoroscopeAdapter horoAdapter;
    public ShimmerFrameLayout shimmerLayout;
    public View errorLayout;
    public View emptyLayout;

    public ConsumerSingleObserver horoscopeSubscription;

    public final ResultHandler lifecycleHelper = new ResultHandler();

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lifecycleHelper.setFlag();
        return inflater.inflate(com.talnodor.slywebradio.R.layout.fragment_horo, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        horoRecycler = view.findViewById(com.talnodor.slywebradio.R.id.recyclerHoroscope);
        shimmerLayout = view.findViewById(com.talnodor.slywebradio.R.id.shimmer_horo);
        errorLayout = view.findViewById(com.talnodor.slywebradio.R.id.error_layout);
        emptyLayout = view.findViewById(com.talnodor.slywebradio.R.id.empty_layout);

        ImageButton btnBack = view.findViewById(com.talnodor.slywebradio.R.id.btn_back);

        horoRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));

        horoAdapter = new HoroscopeAdapter(HoroscopeAdapter.DIFF_CALLBACK);
        // RecyclerView throws IllegalStateException if stable ids are changed while the adapter
        // has observers, so this must come before setAdapter; the adapter's item ids must then
        // stay fixed per item.
        horoAdapter.setHasStableIds(true);

        horoRecycler.setAdapter(horoAdapter);

        if (btnBack != null) {
            btnBack.setOnClickListener(new ClickHandler(this, 7));
        }

        if (errorLayout != null) {
            // The retry button is looked up without a null check, so any error layout must contain
            // btn_retry.
            errorLayout.findViewById(com.talnodor.slywebradio.R.id.btn_retry).setOnClickListener(new ClickHandler3(this, 7));
        }

        loadHoroscopes();
    }

    @Override
    public final void onDestroyView() {
        // Disposing here stops results from reaching views that no longer exist; onDestroy
        // disposes again, which does nothing to an observer that is already disposed.
        if (horoscopeSubscription != null) horoscopeSubscription.dispose();
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        lifecycleHelper.clearFlag();
        if (horoscopeSubscription != null) horoscopeSubscription.dispose();
        super.onDestroy();
    }

    public final void loadHoroscopes() {
        // setLoading(true) already hides the error layout; the empty layout is hidden here too, so
        // a retry starts from the shimmer alone.
        setLoading(true);
        if (errorLayout != null) errorLayout.setVisibility(View.GONE);
        if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);

        app.network.ApiClient.getInstance().getClass();
        String authKey = "YOUR_API_KEY";

        // The request is subscribed on the io scheduler, and observeOn delivers results
        // through MainThreadExecutor so the listeners can update views.
        Single apiCall = app.network.ApiClient.getService().getHoroscope("getHoroscopes", authKey)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());

        Single observableTask = apiCall.observeOn(Schedulers.from(MainThreadExecutor.INSTANCE));

        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new app.ui2.CompositeListener(this, 6),
                new app.ui2.MultiTargetCallback(this, 2)
        );
        observableTask.subscribe(observer);
        // The previous observer is disposed after the new one subscribes, so an earlier load that
        // has not yet delivered never reaches the listeners; only the latest load updates the
        // views.
        if (horoscopeSubscription != null) horoscopeSubscription.dispose();
        horoscopeSubscription = observer;
    }

    /**
     * The shimmer is null-checked but horoRecycler is not. false only hides the shimmer and leaves
     * the recycler, error and empty views for the result listeners to set.
     */
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            if (shimmerLayout != null) {
                shimmerLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmer();
            }
            horoRecycler.setVisibility(View.GONE);
            if (errorLayout != null) errorLayout.setVisibility(View.GONE);
        } else {
            if (shimmerLayout != null) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
        }
    }
}
