/*
 * A pre-draw listener that sets the clock face's C value once the view is shown, then copies it to
 * the hand view's E.
 */
package com.google.android.material.timepicker;

import android.view.ViewTreeObserver;

public final class b_2 implements ViewTreeObserver.OnPreDrawListener {
    public final ClockFaceView a;

    public b_2(ClockFaceView clockFaceView) {
        this.a = clockFaceView;
    }

    @Override
    public final boolean onPreDraw() {
        ClockFaceView clockFaceView = this.a;
        // While the view is hidden, the listener stays registered and lets the draw go ahead, so
        // it tries again on a later pass.
        if (!clockFaceView.isShown()) {
            return true;
        }
        clockFaceView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Half the height minus E.v and M; for example, height 400, v 20 and M 10 give 170. Only a
        // changed value triggers h() and a hand redraw.
        int height = (clockFaceView.getHeight() / 2) - clockFaceView.E.v;
        int i = clockFaceView.M;
        int i2 = height - i;
        if (i2 != clockFaceView.C) {
            clockFaceView.C = i2;
            clockFaceView.h();
            ClockHandView clockHandView = clockFaceView.E;
            clockHandView.E = clockFaceView.C;
            clockHandView.invalidate();
        }
        return true;
    }
}
