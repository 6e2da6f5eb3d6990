package app.ui2;

import android.view.View;

import androidx.paging.CombinedLoadStates;

import app.ui.CelebrityAdapter;

import com.talnodor.fragment.EphemerideFragment;
import com.talnodor.slywebradio.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BirthdayEmptyStateCallback implements Function1 {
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
        CombinedLoadStates evt = (CombinedLoadStates) event;
        EphemerideFragment fragment = this.fragment;
        // Events that arrive while the fragment is detached change nothing.
        if (fragment.isAdded()) {
            // The empty state depends on the adapter holding no items, together with the load
            // refresh state. The birthday icon and texts are used.
            EphemerideFragment.updateStateViews(
                    evt.getRefresh(),
                    this.adapter.getItemCount() == 0,
                    this.fragment.birthdaysList,
                    this.contentView,
                    this.emptyView,
                    R.drawable.ic_team,
                    R.string.empty_ephemeride_birthdays_title,
                    R.string.empty_ephemeride_birthdays_desc
            );
        }
        return Unit.INSTANCE;
    }
}
