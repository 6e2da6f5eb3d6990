/*
 * An accessibility delegate for each value view on the clock face. It describes the value as an
 * item in a collection and turns accessibility clicks into synthetic touches on the hand view.
 */
package com.google.android.material.timepicker;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talnodor.slywebradio.R;

public final class c_2 extends t0.a_2 {
    public final ClockFaceView d;

    public c_2(ClockFaceView clockFaceView) {
        this.d = clockFaceView;
    }

    @Override
    public final void d(View view, u0.h_2 nodeInfo) {
        this.a.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
        // The view's tag must hold an Integer index. Index 0 has no predecessor, and every later
        // index is traversed after the previous view in I.
        int intValue = ((Integer) view.getTag(R.id.material_value_index)).intValue();
        if (intValue > 0) {
            ClockFaceView clockFaceView = this.d;
            nodeInfo.a.setTraversalAfter(clockFaceView.I.get(intValue - 1));
        }
        // The collection item info is built from the index and from whether the view is selected.
        nodeInfo.i(u0.h_2.f_2.a(0, 1, intValue, 1, false, view.isSelected()));
        nodeInfo.a.setClickable(true);
        nodeInfo.b(u0.h_2.a_2.g);
    }

    @Override
    public final boolean g(View view, int i, Bundle bundle) {
        // A click action is replayed as a touch down/up at the centre of the value
        if (i == 16) {
            long uptimeMillis = SystemClock.uptimeMillis();
            ClockFaceView clockFaceView = this.d;
            // The value's hit rectangle is written into the shared F rectangle, and its centre
            // becomes the touch point. A down event (action 0) and an up event (action 1) share
            // one timestamp.
            view.getHitRect(clockFaceView.F);
            clockFaceView.E.onTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, 0, clockFaceView.F.centerX(), clockFaceView.F.centerY(), 0));
            clockFaceView.E.onTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, 1, clockFaceView.F.centerX(), clockFaceView.F.centerY(), 0));
            return true;
        }
        // Any other action falls back to the default handling.
        return super.g(view, i, bundle);
    }
}
