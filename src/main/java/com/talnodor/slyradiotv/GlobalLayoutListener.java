/*
 * Waits for a layout pass in which the activity's viewPager has a nonzero width and height. It
 * then calls scheduleViewPagerSetup once and unregisters itself.
 */
package com.talnodor.slyradiotv;

import android.view.ViewTreeObserver;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public GlobalLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        MainActivity activity = this.activity;
        // A pass with zero size returns early and leaves the listener registered for the next
        // pass.
        if (activity.viewPager.getWidth() <= 0 || activity.viewPager.getHeight() <= 0) return;
        activity.scheduleViewPagerSetup();
        ViewTreeObserver observer = activity.viewPager.getViewTreeObserver();
        // Removing the listener stops later layouts from running the setup again.
        observer.removeOnGlobalLayoutListener(this);
    }
}
