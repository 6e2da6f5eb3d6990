/*
 * Observes an agenda event for FragmentAgendaDetails. Each change hides the fragment's progress
 * bar, then binds a non-null event. A null value shows a not-found toast only when mode is
 * positive and the fragment has no event bound yet.
 */
package app.ui2;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.talnodor.api.models.AgendaEvent;
import com.talnodor.fragment.FragmentAgendaDetails;
import com.talnodor.slywebradio.R;

public final class AgendaDetailObserver implements Observer {
    public final FragmentAgendaDetails fragment;
    public final int mode;

    public AgendaDetailObserver(FragmentAgendaDetails fragmentAgendaDetails, int i) {
        this.fragment = fragmentAgendaDetails;
        this.mode = i;
    }

    @Override
    public final void onChanged(Object obj) {
        AgendaEvent agendaEvent = (AgendaEvent) obj;
        FragmentAgendaDetails fragmentAgendaDetails = this.fragment;
        View view = fragmentAgendaDetails.progressBar;
        if (view != null) {
            // 8 is View.GONE, so the hidden bar also stops taking layout space.
            view.setVisibility(8);
        }
        if (agendaEvent != null) {
            fragmentAgendaDetails.bindEvent(agendaEvent);
        } else if (this.mode > 0 && fragmentAgendaDetails.event == null) {
            Toast.makeText(fragmentAgendaDetails.getContext(), R.string.v_nement_introuvable, 0).show();
        }
    }
}
