/*
 * Shows a list of shows behind a shimmer placeholder until two conditions hold: an 800 ms delay
 * has set adapterReady, and dataReady is true. The list request runs on an IO thread, and its
 * results are delivered on the main-thread executor to handlers that receive this fragment; the
 * subscription is kept so onDestroyView can dispose it. showContent hides the shimmer and chooses
 * between the list and the empty view from emptyVisible. After that, updateEmptyState decides from
 * the item count whenever the adapter's data changes. When the view is created, the chip for the
 * current French weekday is selected.
 */
package com.talnodor.fragment;

import app.ui.ShowsAdapter;
import app.ui2.ClickHandler;
import app.ui2.ClickHandler4;
import app.ui2.EventHandler;
import app.ui2.ResultListener;
import app.buffers.ResultHandler;
import app.core2.MainThreadExecutor;
import app.core2.ScrollFadeListener;
import app.network.ApiClient;
import app.network.RadioApiService;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import sharing.FragmentWrapper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.talnodor.slywebradio.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.fragment.app.Fragment;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FragmentShows extends Fragment {

    public RecyclerView showsRecycler;
    /**
     * Flagged when the view is inflated and cleared when it is destroyed.
     */
    public final ResultHandler loadingTracker = new ResultHandler();

    public FragmentShows() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingTracker.setFlag();
        return inflater.inflate(R.layout.fragment_shows, container, false);
    }

    @Override
    public final void onDestroyView() {
        loadingTracker.clearFlag();
        // Disposing keeps a pending request from reaching its handlers after the view is gone; the
        // field is null when no request was made.
        if (showsSubscription != null) {
            showsSubscription.dispose();
        }
        super.onDestroyView();
    }

    public ShowsAdapter adapter;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        final View btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new ClickHandler4(this, 3));
        }

        shimmerLayout = view.findViewById(R.id.shimmer_shows);
        emptyState = view.findViewById(R.id.empty_state_shows);
        showsRecycler = view.findViewById(R.id.shows_recycler_view);
        requireContext();
        showsRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));

        System.currentTimeMillis();
        // Both flags are reset for each new view, so state from an earlier view cannot reveal
        // content early.
        adapterReady = false;
        dataReady = false;

        // Loading state: shimmer on, empty view hidden, list invisible; it ends only through
        // showContent once both flags are true.
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        if (emptyState != null) emptyState.setVisibility(View.GONE);
        showsRecycler.setVisibility(View.INVISIBLE);

        // Tâche différée de 800 ms
        MainThreadExecutor.INSTANCE.postDelayed(() -> { adapterReady = true; showContent(); }, 800L);

        if (btnBack != null) {
            // Registered only when a back button exists, since the listener is built around that
            // view.
            showsRecycler.addOnScrollListener(new ScrollFadeListener(btnBack));
        }

        adapter = new ShowsAdapter(new ResultListener(this, 2));
        showsRecycler.setAdapter(adapter);

        // On écoute les changements de données de l'adapter pour gérer l'état vide
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Each insert, removal or full change re-checks the empty state, but updateEmptyState
            // ignores these calls until the shimmer is gone and both flags are set.
            @Override public void onItemRangeRemoved(int positionStart, int itemCount) { updateEmptyState(FragmentShows.this); }
            @Override public void onItemRangeInserted(int positionStart, int itemCount) { updateEmptyState(FragmentShows.this); }
            @Override public void onChanged() { updateEmptyState(FragmentShows.this); }
        });

        // Subscribed on the IO scheduler and observed on a scheduler wrapping the main-thread
        // executor, so the handlers below run on the main thread.
        Single request = ApiClient.getService()
                .getShows("getShows", "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc")
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        Single single = request.observeOn(Schedulers.from(MainThreadExecutor.INSTANCE));
        EventHandler onSuccess = new EventHandler(this, 1);
        ClickHandler onError = new ClickHandler(this, 2);
        // Success and error go to the two handlers; the observer is also the disposable kept in
        // showsSubscription.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        showsSubscription = observer;
        
        // Setup layout animation
        showsRecycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation_fall_down));

        // Setup Day Chip Group
        ChipGroup dayChipGroup = view.findViewById(R.id.day_chip_group);
        // Attached before the automatic selection below, so that selection also reaches the
        // listener.
        dayChipGroup.setOnCheckedStateChangeListener(new FragmentWrapper(this, 2));

        // Auto-select the current day in the chip group
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.FRENCH);
        // Full French weekday name with the first letter uppercased, e.g. "mardi" becomes "Mardi";
        // the comparison with chip text ignores case.
        String currentDay = sdf.format(new Date());
        currentDay = currentDay.substring(0, 1).toUpperCase() + currentDay.substring(1);

        // Every child is cast to Chip, so the group must hold only chips; the first matching chip
        // is checked and the loop stops.
        for (int i = 0; i < dayChipGroup.getChildCount(); i++) {
            Chip chip = (Chip) dayChipGroup.getChildAt(i);
            if (chip.getText().toString().equalsIgnoreCase(currentDay)) {
                chip.setChecked(true);
                break;
            }
        }
    }

    public ShimmerFrameLayout shimmerLayout;
    public View emptyState;
    public ConsumerSingleObserver showsSubscription;

    public boolean adapterReady = false;
    public boolean dataReady = false;
    /**
     * Defaults to true, so showContent shows the empty view unless this is switched off before it
     * runs.
     */
    public boolean emptyVisible = true;

    /**
     * Returns early while detached, before the views exist, while the shimmer is still visible, or
     * before both flags are set. After that, a count of 0 shows the empty view and hides the list,
     * and any other count does the reverse.
     */
    public static void updateEmptyState(FragmentShows self) {
        if (!self.isAdded() || self.emptyState == null || self.shimmerLayout == null || self.adapter == null) return;
        
        if (self.shimmerLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        if (!self.adapterReady || !self.dataReady) return;

        int count = self.adapter.getItemCount();
        boolean isEmpty = (count == 0);
        self.emptyState.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        self.showsRecycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    public final void showContent() {
        if (!isAdded()) return;
        // Called from the delayed task; it does nothing until both flags are true, and nothing
        // once the fragment is detached.
        if (shimmerLayout == null || !adapterReady || !dataReady) return;
        
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        
        if (emptyState != null) {
            // Decides from emptyVisible rather than the adapter count; later data changes go
            // through updateEmptyState.
            emptyState.setVisibility(emptyVisible ? View.VISIBLE : View.GONE);
        }
        showsRecycler.setVisibility(emptyVisible ? View.GONE : View.VISIBLE);
        // Plays the fall-down layout animation set in onViewCreated as the list is revealed.
        showsRecycler.scheduleLayoutAnimation();
    }
}
