/*
 * Opens an agenda actions sheet for one event on long press, hosted by the fragment held in the
 * adapter's long-click listener.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import com.talnodor.api.models.AgendaEvent;
import com.talnodor.fragment.FragmentAgendaAll;

import androidx.fragment.app.Fragment;
import app.ui2.AgendaActionsSheet;

public final class AgendaEventLongClickListener implements View.OnLongClickListener {
    public final AgendaAdapter adapter;
    public final AgendaEvent event;

    public AgendaEventLongClickListener(AgendaAdapter adapter, AgendaEvent event) {
        this.adapter = adapter;
        this.event = event;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The cast requires target to be a FragmentAgendaAll; any other object throws
        // ClassCastException.
        Fragment baseFragment = (FragmentAgendaAll) adapter.longClickListener.target;
        // Skipping fragments that are not added or are being removed avoids using the child
        // fragment manager of a detached fragment.
        if (baseFragment.isAdded() && !baseFragment.isRemoving()) {
            AgendaActionsSheet agendaActionsSheet = new AgendaActionsSheet();
            Bundle bundle = new Bundle();
            bundle.putSerializable("event", event);
            agendaActionsSheet.setArguments(bundle);
            agendaActionsSheet.show(baseFragment.getChildFragmentManager(), "agenda_event_actions");
        }
        // Returns true in every case, so the long press is consumed even when no sheet opens.
        return true;
    }
}
