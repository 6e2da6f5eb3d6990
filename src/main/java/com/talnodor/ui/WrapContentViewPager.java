/*
 * Gives a ViewPager the height of its tallest page whenever its height is not fixed exactly by the
 * parent. onMeasure measures each child at the page width with unbounded height and then passes an
 * exact height to the standard measurement. The constructor attaches a
 * WrapContentPageChangeListener built on this view, and getScrollState exposes scrollState.
 */
package com.talnodor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import app.home.WrapContentPageChangeListener;

public class WrapContentViewPager extends ViewPager {
    /**
     * Starts at 0; this class only reads it, through getScrollState.
     */
    public int scrollState = 0;

    public WrapContentViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        addOnPageChangeListener(new WrapContentPageChangeListener(this));
    }

    public int getScrollState() {
        return this.scrollState;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1073741824 is MeasureSpec.EXACTLY; a height fixed exactly by the parent is left
        // unchanged.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != 1073741824) {
            int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            PagerAdapter adapter = getAdapter();
            // Pages are measured at the available width times the adapter's page width, or at full
            // width when there is no adapter or no page; negative widths become 0.
            int childWidth = Math.max(0, (int) (availableWidth * (adapter != null && adapter.getCount() > 0 ? adapter.getPageWidth(0) : 1.0f)));
            // Height becomes that of the tallest child
            int maxHeight = 0;
            for (int index = 0; index < getChildCount(); index++) {
                View childAt = getChildAt(index);
                // Each child is measured at exactly the page width, with mode 0 (UNSPECIFIED) so
                // it reports its natural height.
                childAt.measure(View.MeasureSpec.makeMeasureSpec(childWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                maxHeight = Math.max(maxHeight, childAt.getMeasuredHeight());
            }
            // If every child reports 0, the original spec passes through unchanged; e.g. a tallest
            // child of 300 with 8 px of padding top and bottom gives an exact height of 316.
            if (maxHeight > 0) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight + getPaddingBottom() + getPaddingTop(), 1073741824);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
