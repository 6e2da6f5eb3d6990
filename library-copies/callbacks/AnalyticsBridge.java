/*
 * Builds a holder with a handler, a delegate and an empty listener list, then hands the deferred
 * connector an ActionCallback of kind 0 wrapping this instance, once every field is set.
 */
package callbacks;

import androidx.datastore.preferences.protobuf.m1_2;

import cc.w_2;

import java.util.ArrayList;

public final class AnalyticsBridge {

    public volatile hc.b_2 handler;
    public volatile gc.a_2 delegate;
    public final ArrayList listeners;

    public AnalyticsBridge(dd.a_2<vb.a_2> deferredConnector) {
        hc.c_2 c_2Var = new hc.c_2();
        m1_2 m1_2Var = new m1_2();
        this.handler = c_2Var;
        this.listeners = new ArrayList<>();
        this.delegate = m1_2Var;
        ActionCallback actionCallback = new ActionCallback(this, 0);
        ((w_2) deferredConnector).a(actionCallback);
    }
}
