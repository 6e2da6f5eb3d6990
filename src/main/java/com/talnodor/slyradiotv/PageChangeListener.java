/*
 * Each time the user selects a page, opens the radio station the adapter holds at that position,
 * if there is one. It then schedules the activity's cover rotation to start 150 ms later.
 */
package com.talnodor.slyradiotv;

import androidx.viewpager.widget.ViewPager;


import app.library.RadioStation;

public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        MainActivity activity = this.activity;
        RadioStation station = activity.pagerAdapter.getItem(position);
        if (station != null) activity.openStation(station);
        // The rotation is posted even when no station was found at the position.
        activity.viewPager.postDelayed(activity::startCoverRotation, 150L);
    }
}
