// Library cases R8 merged into callbacks.ResultHandler (firebase-crashlytics AnalyticsDeferredProxy
// breadcrumb-handler lambda; media3-session stub lambdas; media3 Player.Listener events). Not built.
import app.player.h0_2;
import app.player.x_2;

import g2.o_2;

import ic.t_2;
import app.chat2.c3_2;
import app.chat2.g3_2;
import app.chat2.i2_2;
import app.chat2.l5_2;
import app.chat2.n_2;
import app.chat2.o5_2;
import app.chat2.r5_2;
import app.chat2.t1_2;

import nb.a0_2;

import rb.q_2;

public final class ResultHandler implements hc.b_2, o_2.a_2, rb.f_2, l5_2.e_2, l5_2.b_2 {
    @Override
    public q_2 apply(Object obj) {
        // Casts obj to n_2 and lets i2_2.m, given the i2_2 target, build the returned q_2.
        return i2_2.m((i2_2) target, (n_2) obj);
    }

    @Override
    public void b(r5_2 r5_2Var, c3_2.c_2 c_2Var) {
        ((g2.g_2) target).accept(r5_2Var);
    }

    @Override
    public void c(t_2 t_2Var) {
        AnalyticsBridge analyticsBridge = (AnalyticsBridge) target;
        // This lock is also held by ActionCallback.d, so the handler read here is the one from
        // before or after the swap, never a half-done state.
        synchronized (analyticsBridge) {
            // Handlers registered before the real handler arrives are kept for later hand-over
            if (analyticsBridge.handler instanceof hc.c_2) {
                analyticsBridge.listeners.add(t_2Var);
            }
            // The handler is called in both cases. While it is still an hc.c_2, it receives t_2Var
            // and the list also keeps it for ActionCallback.d to copy.
            analyticsBridge.handler.c(t_2Var);
        }
    }

    @Override
    public Object g(g3_2 g3_2Var, c3_2.c_2 c_2Var, int i) {
        // Same path as kind 12 in ResponseHandler.g: a0_2.p turns the x_2 target into the value
        // g3_2.m uses.
        return g3_2Var.m(c_2Var, a0_2.p((x_2) target));
    }

    @Override
    public void invoke(Object obj) {
        // Kind 6 sends the exoplayer's M field and kind 7 sends the o5_2's q field. Any other kind
        // sends the c field of a t1_2.c_2 through o0, the same method kind 6 uses.
        switch (kind) {
            case 6:
                {
                    androidx.media3.exoplayer.e_2 player = (androidx.media3.exoplayer.e_2) target;
                    ((h0_2.c_2) obj).o0(player.M);
                    return;
                }
            case 7:
                {
                    o5_2 o5_2Var = (o5_2) target;
                    ((h0_2.c_2) obj).R(o5_2Var.q);
                    return;
                }
            default:
                {
                    t1_2.c_2 c_2Var = (t1_2.c_2) target;
                    ((h0_2.c_2) obj).o0(c_2Var.c);
                    return;
                }
        }
    }
}
