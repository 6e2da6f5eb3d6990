/*
 * Kotlin callback that receives paging CombinedLoadStates for the ephemeride events list. While
 * the fragment is added, it passes the refresh state, whether the adapter is empty, the list and
 * the two state views to updateStateViews, along with an ephemeride-specific icon, title and
 * description.
 */
package app.ui2;

import android.view.View;

import androidx.paging.CombinedLoadStates;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.ui.EphemerideAdapter;
import com.talnodor.fragment.EphemerideFragment;
import com.talnodor.slywebradio.R;

public final class EphemerideEventsCallback implements Function1 {
    public final EphemerideFragment fragment;
    public final EphemerideAdapter viewModel;
    public final View emptyView;
    public final View contentView;
    public EphemerideEventsCallback(EphemerideFragment f, EphemerideAdapter a, View v, View v2) {
        fragment = f;
        viewModel = a;
        emptyView = v;
        contentView = v2;
    }

    @Override
    public final Object invoke(Object obj) {
        CombinedLoadStates reply = (CombinedLoadStates) obj;
        EphemerideFragment fragment = this.fragment;
        // Load states that arrive after the fragment is detached are ignored. Unit is still
        // returned, as Function1 requires a value.
        if (!fragment.isAdded()) return Unit.INSTANCE;
        // Emptiness is read from the adapter's item count at the moment the states arrive. For
        // example, 0 items gives true, whatever the refresh state is.
        EphemerideFragment.updateStateViews(reply.getRefresh(), this.viewModel.getItemCount() == 0,
                fragment.eventsList, this.emptyView, this.contentView,
                R.drawable.ic_new_release, R.string.empty_ephemeride_events_title, R.string.empty_ephemeride_events_desc);
        return Unit.INSTANCE;
    }
}
