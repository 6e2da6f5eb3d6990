package app.ui2;

import android.view.View;

import app.ui.EphemerideAdapter;
import com.talnodor.fragment.EphemerideFragment;
import com.talnodor.slywebradio.R;

public final class EphemerideEventsCallback implements eg.l_2 {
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
        u4.m_2 reply = (u4.m_2) obj;
        EphemerideFragment fragment = this.fragment;
        // Once fragment.y() is false the views are left untouched, but rf.w_2.a is still returned.
        if (!fragment.y()) return rf.w_2.a;
        // An adapter count of 0 is passed as the empty flag. The empty view then uses the
        // ephemeride-event icon, title and description.
        EphemerideFragment.updateStateViews(reply.a, this.viewModel.c() == 0,
                fragment.eventsList, this.emptyView, this.contentView,
                R.drawable.ic_new_release, R.string.empty_ephemeride_events_title, R.string.empty_ephemeride_events_desc);
        return rf.w_2.a;
    }
}
