package com.talnodor.slyradiotv;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.timepicker.h_2;

import app.library.RadioStation;

public final class PageChangeListener extends ViewPager.l_2 {
    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Looks up the station at the given position. A null station skips the selection call, but the
     * delayed task is still posted after 150 ms.
     */
    @Override
    public final void b(int position) {
        MainActivity activity = this.activity;
        RadioStation station = activity.pagerAdapter.getStation(position);
        if (station != null) activity.onStationSelected(station);
        activity.viewPager.postDelayed(new h_2(activity, 4), 150L);
    }
}
