/*
 * A LinearLayoutManager that turns off predictive item animations and catches
 * IndexOutOfBoundsException thrown during layout. The exception is logged and not rethrown, so an
 * adapter whose data disagrees with its change notifications ends that layout pass early instead
 * of crashing the app.
 */
package com.talnodor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeLinearLayoutManager extends LinearLayoutManager {
    public SafeLinearLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("SafeLayoutManager", "Incohérence détectée dans le Adapter du RecyclerView (Crash évité) 🛡️", e);
        }
    }

    public SafeLinearLayoutManager(int orientation) {
        // LinearLayoutManager does not use its context argument.
        super(null, orientation, false);
    }
}
