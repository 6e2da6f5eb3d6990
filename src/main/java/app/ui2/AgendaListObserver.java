package app.ui2;

import android.view.View;

import app.core2.AgendaEventFormatter;
import com.talnodor.fragment.FragmentAgendaAll;

import java.util.ArrayList;
import java.util.List;

/**
 * Observer of the agenda event list: hides the loading indicators, formats the
 * events, fills the adapter and switches between the list and the empty state.
 */
public final class AgendaListObserver implements androidx.lifecycle.Observer {

    public final FragmentAgendaAll fragment;

    public AgendaListObserver(FragmentAgendaAll fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        List events = (List) o;
        FragmentAgendaAll f = fragment;
        View progress = f.progressBar;
        if (progress != null) progress.setVisibility(View.GONE);
        if (f.swipeRefresh != null) f.swipeRefresh.setRefreshing(false);
        // Events are formatted before being handed to the adapter.
        if (events == null) events = new ArrayList<>();
        // When getContext() is null, formatting is skipped and the events reach the adapter unformatted.
        if (!events.isEmpty() && f.getContext() != null) {
            AgendaEventFormatter.formatAgendaEvents(f.getContext(), events);
        }
        f.adapter.submitList(events);
        // Either the list or the empty state is shown.
        boolean isEmpty = events.isEmpty();
        // Exactly one of the list and the empty state is visible. Each view is skipped if it is
        // null.
        if (f.recyclerView != null) f.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (f.emptyState != null) f.emptyState.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // The layout animation runs only when there are events to show.
        if (!isEmpty && f.recyclerView != null) {
            f.recyclerView.scheduleLayoutAnimation();
        }
    }
}
