/*
 * An accessibility delegate that adds a single click action, labelled from a string resource, to a
 * view's node info.
 */
package com.google.android.material.timepicker;

import android.content.Context;
import android.view.View;

public class a_2 extends t0.a_2 {
    public final u0.h_2.a_2 d;

    public a_2(Context context, int actionLabelResId) {
        // 16 is the accessibility click action
        this.d = new u0.h_2.a_2(16, context.getString(actionLabelResId));
    }

    @Override
    public void d(View view, u0.h_2 nodeInfo) {
        this.a.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
        // The action is added after the default initialization has filled the node.
        nodeInfo.b(this.d);
    }
}
