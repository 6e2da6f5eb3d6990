/*
 * LiveData observer whose kind fixes both the target type and the payload type. Kind 0 takes an
 * agenda list's week sections: it stops the refresh spinner, formats each section's events,
 * submits the list and switches between the list and the empty state. Any other kind reacts to a
 * connectivity change on the main activity. There it reads SessionManager's connected flag rather
 * than the payload, then enables or dims the logo and the play icon.
 */
package app.ui2;

import android.view.View;

import androidx.lifecycle.Observer;

import app.core2.AgendaEventFormatter;
import app.session.SessionManager;
import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.WeekSection;
import com.talnodor.fragment.AgendaListFragment;
import com.talnodor.slyradiotv.MainActivity;

import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Observer shared by the agenda list ({@code kind} 0) and the main activity
 * (any other {@code kind}).
 */
public final class LiveDataObserver implements Observer {

    public final int kind;
    /**
     * An AgendaListFragment for kind 0 and a MainActivity otherwise; a mismatch throws
     * ClassCastException.
     */
    public final Object target;

    public LiveDataObserver(Object target, int kind) {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object payload) {
        switch (kind) {
            case 0: {
                AgendaListFragment fragment = (AgendaListFragment) this.target;
        List<WeekSection> weeks = (List<WeekSection>) payload;

        // The spinner is stopped even when the emission is null or empty, so a pull-to-refresh
        // does not hang.
        if (fragment.isAdded() && fragment.swipeRefreshLayout != null) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }

        List<WeekSection> notEmptyList =
                (weeks != null) ? weeks : Collections.emptyList();

        if (notEmptyList != null && !notEmptyList.isEmpty() && fragment.getContext() != null) {
            for (WeekSection section : notEmptyList) {
                List<AgendaEvent> sectionEvents = section.events;
                if (sectionEvents != null) {
                    // Events are formatted in place before submitList, and this step is skipped
                    // while the fragment has no context.
                    AgendaEventFormatter.formatAgendaEvents(fragment.getContext(), sectionEvents);
                }
            }
        }

        fragment.adapter.submitList(notEmptyList);

        boolean isEmpty = notEmptyList.isEmpty();

        if (fragment.recyclerView != null) {
            fragment.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }

        if (fragment.emptyStateView != null) {
            fragment.emptyStateView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }

        if (!isEmpty && fragment.recyclerView != null) {
            // The layout animation is replayed only when there are rows to animate.
            fragment.recyclerView.scheduleLayoutAnimation();
        }
                return;
            }
            default: {
        MainActivity activity = (MainActivity) this.target;
        final Boolean isConnected = (Boolean) payload;
        OkHttpClient okHttpClient = MainActivity.httpClient;
        activity.getClass();
        // The enabled state and the alpha both come from this session flag, not from the observed
        // value.
        boolean connected = SessionManager.getInstance().connected;
        // Offline views stay visible but are disabled and drawn at half opacity.
        float alpha = connected ? 1.0f : 0.5f;

        // Appliquer l'état et l'alpha aux vues individuelles si elles existent.
        if (activity.logoImage != null) {
          activity.logoImage.setEnabled(connected);
          activity.logoImage.setAlpha(alpha);
        }
        if (activity.fullPlayButtonIcon != null) {
          activity.fullPlayButtonIcon.setEnabled(connected);
          activity.fullPlayButtonIcon.setAlpha(alpha);
        }
        isConnected.booleanValue();
        return;
    }
}
}
}
