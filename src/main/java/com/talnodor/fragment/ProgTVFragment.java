/*
 * Shows a list of TV programmes fetched from the server, with a date line, a shimmer placeholder
 * while loading, and empty and error layouts. onViewCreated binds the views and listeners, shows
 * the current date and calls loadPrograms. loadPrograms turns on the shimmer and subscribes to the
 * request, with the success and error callbacks delivered on the main thread. showPrograms then
 * shows either the empty state or a new adapter over a copy of the programs list. The stored
 * subscription is disposed in onDestroyView.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.CallbackDispatcher2;
import app.ui2.EmojiClickListener;
import app.ui2.MultiActionCallback;
import app.ui2.MultiActionClickListener;
import app.ui2.OnClickDispatcher;
import app.ui2.ProgTvCheckedListener;
import androidx.fragment.app.Fragment;
import app.core2.MainThreadExecutor;
import app.ui.listeners.RetryClickListener;
import app.network.ApiClient;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.buffers.ResultHandler;
import app.ui.ProgrammeTvAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.Calendar;

public class ProgTVFragment extends Fragment {

    public final ResultHandler lifecycleHelper = new ResultHandler();
    /**
     * Holds the latest programme request so that onDestroyView can dispose it and no callback runs
     * after the views are gone.
     */
    public ConsumerSingleObserver subscription;

    /**
     * The source list read by showPrograms, which copies it before handing it to an adapter.
     */
    public final ArrayList programs = new ArrayList();
    public RecyclerView channelList;
    public TextView dateText;
    public ShimmerFrameLayout shimmerLayout;
    public View emptyLayout;
    public View errorLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.lifecycleHelper.setFlag();
        return inflater.inflate(R.layout.fragment_prog_tv, container, false);
    }

    @Override
    public final void onDestroyView() {
        this.lifecycleHelper.clearFlag();
        ConsumerSingleObserver subscription = this.subscription;
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.channelList = (RecyclerView) view.findViewById(R.id.rv_channels);
        this.dateText = (TextView) view.findViewById(R.id.tv_date);
        this.shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_tv);
        this.emptyLayout = view.findViewById(R.id.empty_layout);
        this.errorLayout = view.findViewById(R.id.error_layout);
        ImageButton btnChangeDate = (ImageButton) view.findViewById(R.id.btn_change_date);
        MaterialSwitch swTimeslot = (MaterialSwitch) view.findViewById(R.id.sw_timeslot);
        ImageButton btnBack = (ImageButton) view.findViewById(R.id.btn_back);

        if (btnBack != null) {
            btnBack.setOnClickListener(new RetryClickListener(this, 8));
        }
        // The date line starts at the current time, shown relative to now.
        updateDateText(Calendar.getInstance().getTimeInMillis());
        // One listener instance serves both the date text and the change-date button, so both
        // respond the same way.
        OnClickDispatcher dateClickListener = new OnClickDispatcher(this, 7);
        this.dateText.setOnClickListener(dateClickListener);
        if (btnChangeDate != null) {
            btnChangeDate.setOnClickListener(dateClickListener);
        }
        // The retry button inside the error layout is wired only when that layout exists, and the
        // cast expects btn_retry to be present in it.
        if (this.errorLayout != null) {
            ((View)this.errorLayout.findViewById(R.id.btn_retry)).setOnClickListener(new MultiActionClickListener(this, 5));
        }
        swTimeslot.setOnCheckedChangeListener(new ProgTvCheckedListener(this));
        RecyclerView recyclerView = this.channelList;
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The layout manager is set before loadPrograms, so the list is ready when showPrograms
        // installs an adapter.
        loadPrograms();
    }

    /**
     * Turning loading on hides the list, the error layout and the empty layout behind the shimmer.
     * Turning it off only stops and hides the shimmer, leaving the caller to show the list, the
     * empty state or the error layout. shimmerLayout and channelList must already be bound, so
     * this can only run after onViewCreated.
     */
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            this.shimmerLayout.setVisibility(View.VISIBLE);
            this.shimmerLayout.startShimmer();
            this.channelList.setVisibility(View.GONE);
            if (this.errorLayout != null) this.errorLayout.setVisibility(View.GONE);
            if (this.emptyLayout != null) this.emptyLayout.setVisibility(View.GONE);
        } else {
            this.shimmerLayout.stopShimmer();
            this.shimmerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list with the empty layout and fills it with the TV icon at 40% opacity, the
     * no-programme texts and a refresh button bound to this fragment.
     */
    public final void showEmptyState() {
        this.channelList.setVisibility(View.GONE);
        if (this.errorLayout != null) this.errorLayout.setVisibility(View.GONE);
        if (this.emptyLayout != null) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            ((ImageView) this.emptyLayout.findViewById(R.id.empty_state_icon))
                    .setImageResource(R.drawable.ic_tv);
            this.emptyLayout.findViewById(R.id.empty_state_icon).setAlpha(0.4f);
            ((TextView) this.emptyLayout.findViewById(R.id.empty_state_title))
                    .setText(R.string.aucun_programme);
            ((TextView) this.emptyLayout.findViewById(R.id.empty_state_msg))
                    .setText(R.string.no_programtv);
            View btnEmpty = this.emptyLayout.findViewById(R.id.empty_state_button);
            if (btnEmpty != null) {
                btnEmpty.setVisibility(View.VISIBLE);
                ((TextView)btnEmpty).setText(R.string.actualiser);
                btnEmpty.setOnClickListener(new EmojiClickListener(this, 10));
            }
        }
    }

    public final void loadPrograms() {
        // setLoading(true) runs first, so a retry clears any earlier error or empty layout before
        // the new request starts.
        setLoading(true);
        String token = "API_KEY_PLACEHOLDER";
        // Request runs on the io scheduler, results are delivered on the main thread
        Single call = ApiClient.getService()
                .getTvProgrammes("getTVPrograms", token)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        Single single = call.observeOn(Schedulers.from(MainThreadExecutor.INSTANCE));
        // MultiActionCallback receives the result and CallbackDispatcher2 the error, and both run
        // on the main thread.
        MultiActionCallback callbackResult = new MultiActionCallback(this, 5);
        CallbackDispatcher2 callbackError = new CallbackDispatcher2(this, 2);
        ConsumerSingleObserver subscription = new ConsumerSingleObserver(callbackResult, callbackError);
        single.subscribe(subscription);
        this.subscription = subscription;
    }

    public final void showPrograms() {
        // An empty list leads to showEmptyState. Otherwise the copy means later changes to
        // programs do not reach an adapter already shown, and each call installs a fresh
        // ProgrammeTvAdapter.
        ArrayList listToShow = new ArrayList(this.programs);
        if (listToShow.isEmpty()) {
            showEmptyState();
            return;
        }
        if (this.emptyLayout != null) this.emptyLayout.setVisibility(View.GONE);
        if (this.errorLayout != null) this.errorLayout.setVisibility(View.GONE);
        this.channelList.setVisibility(View.VISIBLE);
        ProgrammeTvAdapter progAdapter = new ProgrammeTvAdapter(listToShow);
        this.channelList.setAdapter(progAdapter);
    }

    // Shows the selected day relative to today, capitalised
    public final void updateDateText(long timeMillis) {
        // With a resolution of one day, the text names a day rather than hours or minutes. Only
        // the first character is upper-cased, so "tomorrow" becomes "Tomorrow", and an empty
        // result is left unchanged.
        String relTime = DateUtils.getRelativeTimeSpanString(
                timeMillis, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS, 262160).toString();
        if (!relTime.isEmpty()) {
            relTime = relTime.substring(0, 1).toUpperCase() + relTime.substring(1);
        }
        this.dateText.setText(relTime);
    }
}
