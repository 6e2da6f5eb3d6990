/*
 * Shows agenda weeks in a list fed by the fragment-scoped weeks LiveData. onViewCreated binds the
 * views, configures the RecyclerView and its adapter, creates apiHolder, starts observing weeks
 * with the view lifecycle and triggers the first load. loadEvents turns on the refresh spinner and
 * enqueues an agenda request whose callback receives the category text and the weeks LiveData.
 * loadEvents depends on apiHolder, so it can only run once onViewCreated has executed.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.events.DelegatingCallback;
import app.repository.AgendaWeekCallback;
import app.network.RadioApiService;
import app.ui.WeekSectionAdapter;
import app.ui2.EventHandler;
import app.ui2.ListenerAdapter;
import app.ui2.LiveDataObserver;
import sharing.FragmentWrapper;

import com.talnodor.api.models.WeekSection;

import java.util.List;

public class AgendaListFragment extends androidx.fragment.app.Fragment {

    public RecyclerView recyclerView;
    public View emptyStateView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public WeekSectionAdapter adapter;
    /**
     * Created once per fragment instance and handed to each new adapter, so the pool outlives any
     * single view hierarchy.
     */
    public final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    public androidx.lifecycle.b_2 apiHolder;

    /**
     * Owned by the fragment rather than the view, so its last list survives onDestroyView and is
     * redelivered when a rebuilt view starts observing again.
     */
    public final androidx.lifecycle.MutableLiveData<List<WeekSection>> weeks = new androidx.lifecycle.MutableLiveData<>();

    public AgendaListFragment() {
        // Passing the layout id lets the default onCreateView inflate it, which is why this class
        // does not override onCreateView.
        super(com.talnodor.slywebradio.R.layout.fragment_agenda_list);
    }

    @Override
    public final void onDestroyView() {
        // Dropping the references keeps the fragment from holding the destroyed hierarchy, and
        // loadEvents checks swipeRefreshLayout for null before touching it.
        recyclerView = null;
        emptyStateView = null;
        swipeRefreshLayout = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding
        this.recyclerView = (RecyclerView) view.findViewById(com.talnodor.slywebradio.R.id.recyclerWeeks);
        this.emptyStateView = view.findViewById(com.talnodor.slywebradio.R.id.emptyState);
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(com.talnodor.slywebradio.R.id.swipeRefresh);

// Init RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Declares that adapter changes do not alter the RecyclerView's own size, so item updates
        // skip relayout of the list itself.
        recyclerView.setHasFixedSize(true);

// Animation LayoutAnimation Android native
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(
                requireContext(), com.talnodor.slywebradio.R.anim.layout_animation_fall_down
        );
        recyclerView.setLayoutAnimation(animation);

// Adapter
        adapter = new WeekSectionAdapter(recycledViewPool, new FragmentWrapper(this, 1), new DelegatingCallback(this, 1), new EventHandler(this, 0));
        recyclerView.setAdapter(adapter);

// Swipe to refresh
        swipeRefreshLayout.setOnRefreshListener(new ListenerAdapter(this, 0));

// API service holder
        this.apiHolder = new androidx.lifecycle.b_2(2);

// Observe week list
        weeks.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 0));

// First load
        loadEvents();
    }

    public final void loadEvents() {
        if (swipeRefreshLayout != null) {
            // Nothing in this method turns the indicator off again.
            swipeRefreshLayout.setRefreshing(true);
        }
        // getString needs an attached fragment and throws IllegalStateException when detached.
        String category = getString(com.talnodor.slywebradio.R.string.agenda_category_all);
        ((RadioApiService) apiHolder.b)
                .getAgenda("getAgendaEvents", 1, null, null, null, 1, 100, "API_KEY_PLACEHOLDER")
                .enqueue(new AgendaWeekCallback(category, weeks));
    }
}
