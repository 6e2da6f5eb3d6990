/*
 * Shows, in a pull-to-refresh list, the agenda events between two ISO date strings passed as the
 * fragment arguments "start_iso" and "end_iso". onViewCreated reads those dates, builds a header
 * title from them, sets up the RecyclerView and adapter, and observes eventsLiveData with the
 * view's lifecycle owner before calling loadEvents. loadEvents enqueues one getAgenda request
 * whose AgendaEventsCallback receives eventsLiveData, so results reach the list through
 * AgendaListObserver rather than through a return value. Pull-to-refresh repeats the same request
 * for the same range. onDestroyView drops the view references, and loadEvents checks the progress
 * and refresh views for null before touching them.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import callbacks.ResultHandler;
import app.network.RadioApiService;
import app.repository.AgendaEventsCallback;
import app.ui2.ActionCallback;
import app.ui2.ActionHandler2;
import app.ui2.AgendaListObserver;
import app.ui2.SlideInAgendaAdapter;

import com.talnodor.api.models.AgendaEvent;
import com.talnodor.slywebradio.R;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FragmentAgendaAll extends Fragment {

    // Views
    public RecyclerView       recyclerView;
    public View               emptyState;
    public ProgressBar        progressBar;
    public SwipeRefreshLayout swipeRefresh;

    // Data
    public SlideInAgendaAdapter adapter;
    public int selectedEventId = -1;

    public androidx.lifecycle.b_2 serviceHolder;
    /**
     * Given to AgendaEventsCallback by loadEvents and observed with the view lifecycle owner, so
     * observation ends when the view is destroyed and a new observer is attached for each new
     * view.
     */
    public final MutableLiveData<List<AgendaEvent>> eventsLiveData = new MutableLiveData<>();
    /**
     * Both stay null when no arguments are given, and then loadEvents only stops the spinners and
     * makes no request.
     */
    public String startIso;
    public String endIso;
    public FragmentAgendaAll() {
        // Passing the layout id to the Fragment constructor makes Fragment inflate it, which is
        // why no onCreateView override is needed.
        super(R.layout.fragment_agenda_all);
    }

    @Override
    public final void onDestroyView() {
        // The fragment instance can outlive its view, so these references are cleared to avoid
        // holding on to a destroyed hierarchy.
        recyclerView = null;
        emptyState   = null;
        progressBar  = null;
        swipeRefresh = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 1. Bouton retour
        View backBtn = view.findViewById(R.id.btn_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new androidx.mediarouter.app.b_2(this, 4));
        }

        // 2. Views
        swipeRefresh = view.findViewById(R.id.swipeWeekAll);
        recyclerView = view.findViewById(R.id.recyclerWeekAll);
        emptyState   = view.findViewById(R.id.emptyStateWeekAll);
        progressBar  = view.findViewById(R.id.progressWeekAll);

        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
            // Each pull reruns loadEvents with the same startIso/endIso.
            swipeRefresh.setOnRefreshListener(this::loadEvents);
        }

        // 3. Dates de début et de fin passées en arguments
        Bundle args = getArguments();
        // The dates must be read before step 4, because the header title is built from them.
        if (args != null) {
            startIso = args.getString("start_iso");
            endIso   = args.getString("end_iso");
        }

        // 4. Mettre à jour le titre du header avec la plage de dates
        android.widget.TextView weekTitle = getView() != null ? getView().findViewById(R.id.weekAllTitle) : null;
        if (weekTitle != null) {
            // Only the first 10 characters (the yyyy-MM-dd part) are parsed, so any time part is
            // ignored; only startIso's length is checked, and a shorter endIso makes substring
            // throw inside the try, which leads to the generic title.
            if (startIso != null && endIso != null && startIso.length() >= 10) {
                try {
                    LocalDate start = LocalDate.parse(startIso.substring(0, 10));
                    LocalDate end   = LocalDate.parse(endIso.substring(0, 10));
                    Locale locale   = getResources().getConfiguration().getLocales().get(0);
                    String sMonth   = start.getMonth().getDisplayName(java.time.format.TextStyle.FULL, locale);
                    String eMonth   = end.getMonth().getDisplayName(java.time.format.TextStyle.FULL, locale);
                    String titleStr;
                    // Same month and year, e.g. day 3 to day 9, uses the short form with both
                    // days, one month name and the year; a range that crosses months or years uses
                    // both month names and the end year.
                    if (start.getYear() == end.getYear() && start.getMonth() == end.getMonth())
                        titleStr = getString(R.string.week_range_same_month,
                                start.getDayOfMonth(), end.getDayOfMonth(), sMonth, start.getYear());
                    else
                        titleStr = getString(R.string.week_range_diff_month,
                                start.getDayOfMonth(), sMonth, end.getDayOfMonth(), eMonth, end.getYear());
                    weekTitle.setText(titleStr);
                } catch (Exception e) {
                    // Any parse or formatting failure falls back to the generic title, so the
                    // header is never left empty.
                    weekTitle.setText(getString(R.string.week_events_title)); // fallback générique
                }
            } else {
                weekTitle.setText(getString(R.string.week_events_title)); // jamais invisible
            }
        }

        // 5. RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setHasFixedSize(true);

        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(
                requireContext(), R.anim.layout_animation_fall_down);
        // The fall-down animation plays when the list first lays out its items.
        recyclerView.setLayoutAnimation(animationController);

        adapter = new SlideInAgendaAdapter(this,
                new ActionCallback(this, 1),
                new ActionHandler2(this, 0));

        // Listener supplémentaire des items de l'adapter
        adapter.longClickListener = new ResultHandler(this, 2);

        recyclerView.setAdapter(adapter);

        // 6. Service
        serviceHolder = new androidx.lifecycle.b_2(2);

        // 7. LiveData
        final LifecycleOwner lifecycle = getViewLifecycleOwner();
        AgendaListObserver defaultHandler = new AgendaListObserver(this);
        // The observer is bound to the view lifecycle, not the fragment, so updates stop while the
        // view is gone.
        eventsLiveData.observe(lifecycle, defaultHandler);

        // The progress bar is shown before the first load; the early return in loadEvents hides it
        // again when no request can be made.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        loadEvents();
    }

    /**
     * Sends the request for the current range and returns at once; the response goes to
     * AgendaEventsCallback with eventsLiveData. The holder's field b is cast to RadioApiService
     * for the call.
     */
    public final void loadEvents() {
        // Without the holder or either date no request is sent, and both loading indicators are
        // stopped so none stays spinning.
        if (serviceHolder == null || startIso == null || endIso == null) {
            if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            return;
        }

        List<AgendaEvent> emptyEvents = Collections.emptyList();
        ((RadioApiService) serviceHolder.b).getAgenda("getAgendaEvents", 1, null, startIso, endIso, 1, 200, "YOUR_API_KEY")
                .enqueue(new AgendaEventsCallback(eventsLiveData));
    }
}
