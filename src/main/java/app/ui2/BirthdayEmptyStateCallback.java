package app.ui2;

import android.view.View;

import app.ui.CelebrityAdapter;

import com.talnodor.fragment.EphemerideFragment;
import com.talnodor.slywebradio.R;

public final class BirthdayEmptyStateCallback implements eg.l_2 {
    public final EphemerideFragment fragment;
    public final CelebrityAdapter adapter;
    public final View contentView;
    public final View emptyView;

    public BirthdayEmptyStateCallback(EphemerideFragment fragment, CelebrityAdapter adapter, View contentView, View emptyView) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.contentView = contentView;
        this.emptyView = emptyView;
    }

    @Override
    public final Object invoke(Object event) {
        u4.m_2 evt = (u4.m_2) event;
        EphemerideFragment fragment = this.fragment;
        // Events that arrive while y() is false change nothing.
        if (fragment.y()) {
            // The empty state depends on the adapter holding no items, together with the load
            // state in evt.a. The birthday icon and texts are used.
            EphemerideFragment.updateStateViews(
                    evt.a,
                    this.adapter.c() == 0,
                    this.fragment.birthdaysList,
                    this.contentView,
                    this.emptyView,
                    R.drawable.ic_team,
                    R.string.empty_ephemeride_birthdays_title,
                    R.string.empty_ephemeride_birthdays_desc
            );
        }
        return rf.w_2.a;
    }
}
