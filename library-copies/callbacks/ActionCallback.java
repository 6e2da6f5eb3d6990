// Library cases R8 merged into callbacks.ActionCallback (firebase-crashlytics AnalyticsDeferredProxy
// connector lambda; media3-session stub lambdas; media3 Player.Listener events). Not built.
import app.ui2.EventReceiver;
import android.os.RemoteException;
import app.session.w_2;
import app.player.g0_2;
import app.player.h0_2;
import g2.o_2;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import app.chat2.c3_2;
import app.chat2.g3_2;
import app.chat2.k4_2;
import app.chat2.k_2;
import app.chat2.l5_2;
import app.chat2.o1_2;
import app.chat2.t1_2;
import og.k0_2;

import p4.l0_2;
import p4.m0_2;

import u2.q_2;

public final class ActionCallback implements dd.a_2.a_3, o_2.a_2, o1_2.c_2, l5_2.e_2 {
    @Override
    public void d(dd.b_2 provider) {
        // The target must be the bridge; this method swaps that bridge's handler and delegate
        // fields.
        AnalyticsBridge analyticsBridge = (AnalyticsBridge) target;
        vb.a_2 connector = (vb.a_2) provider.get();
        e7.b_2 eventLogger = new e7.b_2(connector, 3);
        w_2 receiver = new w_2();
        k0_2 handle = connector.a("clx", receiver);
        // A null handle from the "clx" registration leads to a retry under "crash". If both return
        // null, nothing below runs and the bridge keeps its existing handler and delegate.
        if ((handle == null ? connector.a("crash", receiver) : handle) != null) {
            EventReceiver eventReceiver = new EventReceiver();
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            gc.c_2 blockingLogger = new gc.c_2(eventLogger);
            // ResultHandler.c takes the bridge's monitor too, so adding a listener cannot
            // interleave with this hand-over.
            synchronized (analyticsBridge) {
                ArrayList listeners = analyticsBridge.listeners;
                int size = listeners.size();
                int i = 0;
                // Each stored listener is written to the same handler field in turn, so only the
                // last list entry remains. With an empty list, the field stays as EventReceiver's
                // constructor left it.
                while (i < size) {
                    Object listener = listeners.get(i);
                    i++;
                    eventReceiver.handler = (hc.a_2) listener;
                }
                // The receiver and the bridge get the same two instances, so events from either
                // path reach one handler and one logger.
                receiver.b = eventReceiver;
                receiver.a = blockingLogger;
                analyticsBridge.handler = eventReceiver;
                analyticsBridge.delegate = blockingLogger;
            }
        }
    }

    @Override
    public Object g(g3_2 g3_2Var, c3_2.c_2 c_2Var, int i) {
        // Delegates to l5_2.H2, passing the target as the l5_2.e_2 and a k4_2 built from the same
        // c_2Var and index.
        return l5_2.H2(g3_2Var, c_2Var, i, (l5_2.e_2) target, new k4_2(c_2Var, i));
    }

    @Override
    public void i(k_2 k_2Var, int i) throws RemoteException {
        // Sends the o1_2 target's c field and the index to B1. A RemoteException goes straight to
        // the caller.
        k_2Var.B1(((o1_2) target).c, i);
    }

    @Override
    public void invoke(Object obj) {
        // The constructor sets kind, which picks the listener call. Any kind other than 5 or 7
        // takes the default branch, which needs the target to be a t1_2.c_2.
        switch (kind) {
            case 5:
                {
                    u2.t_2 t_2Var = (u2.t_2) target;
                    ((l2.b_2) obj).a(t_2Var);
                    return;
                }
            case 7:
                {
                    g0_2 g0_2Var = (g0_2) target;
                    ((h0_2.c_2) obj).g0(g0_2Var);
                    return;
                }
            default:
                {
                    t1_2.c_2 c_2Var = (t1_2.c_2) target;
                    ((h0_2.c_2) obj).X(c_2Var.a.m);
                    return;
                }
        }
    }

    public ActionCallback(l2.b_2.a_2 a_2Var, q_2 q_2Var, u2.t_2 t_2Var, IOException e, boolean z) {
        // Only t_2Var is stored; kind 5 makes invoke pass it to each l2.b_2 listener's a.
        this.kind = 5;
        this.target = t_2Var;
    }

    public ActionCallback(m0_2 m0_2Var, l0_2 l0_2Var) {
        this.kind = 12;
        this.target = m0_2Var;
    }
}
