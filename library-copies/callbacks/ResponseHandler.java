// Library cases R8 merged into callbacks.ResponseHandler (firebase-crashlytics AnalyticsDeferredProxy
// logEvent lambda; media3-session stub lambdas; media3 Player.Listener events). Not built.
import android.os.Bundle;
import android.os.RemoteException;
import app.player.h0_2;
import app.player.j0_2;
import app.player.x_2;

import g2.o_2;
import app.chat2.c3_2;
import app.chat2.d5_2;
import app.chat2.g3_2;
import app.chat2.l5_2;
import app.chat2.o1_2;
import app.chat2.o5_2;
import app.chat2.q2_2;
import app.chat2.r3_2;
import app.chat2.t1_2;
import app.chat2.y5_2;

import nb.a0_2;

import rb.l_2;

public final class ResponseHandler implements gc.a_2, o_2.a_2, o1_2.c_2, r3_2.f_2, l5_2.e_2 {
    /**
     * Forwards the bundle to the bridge's current delegate. ActionCallback.d replaces that
     * delegate with its logger once a connector registration returns a handle; before then, the
     * bridge's earlier delegate receives it.
     */
    @Override
    public void b(Bundle bundle) {
        ((AnalyticsBridge) target).delegate.b(bundle);
    }

    @Override
    public Object g(g3_2 g3_2Var, c3_2.c_2 c_2Var, int i) {
        // Kind 12 answers through g3_2.m with a value that a0_2.p builds from the x_2 target.
        // Every other kind goes through l5_2.H2 with a d5_2 for the same c_2Var and index, and
        // needs g3_2Var to be a q2_2.
        switch (kind) {
            case 12:
                return g3_2Var.m(c_2Var, a0_2.p((x_2) target));
            default:
                {
                    l5_2.e_2 e_2Var = (l5_2.e_2) target;
                    return l5_2.H2((q2_2) g3_2Var, c_2Var, i, e_2Var, new d5_2(c_2Var, i));
                }
        }
    }

    @Override
    public void i(l4.k_2 k_2Var, int i) throws RemoteException {
        // Same shape as ActionCallback.i, but it calls D1 instead of B1.
        k_2Var.D1(((o1_2) target).c, i);
    }

    @Override
    public void invoke(Object obj) {
        // Kinds 6, 7 and 8 expect an exoplayer, an o5_2 and a d2.a0_2 target respectively. Any
        // other kind expects a t1_2.c_2 and passes its o5_2's j and k fields to b0.
        switch (kind) {
            case 6:
                {
                    androidx.media3.exoplayer.e_2 player = (androidx.media3.exoplayer.e_2) target;
                    ((h0_2.c_2) obj).X(player.O);
                    return;
                }
            case 7:
                {
                    o5_2 o5_2Var = (o5_2) target;
                    ((h0_2.c_2) obj).W(o5_2Var.r, o5_2Var.s);
                    return;
                }
            case 8:
                {
                    d2.a0_2 a0_2Var = (d2.a0_2) target;
                    ((h0_2.c_2) obj).X(a0_2Var);
                    return;
                }
            default:
                {
                    t1_2.c_2 c_2Var = (t1_2.c_2) target;
                    h0_2.c_2 listener = (h0_2.c_2) obj;
                    o5_2 o5_2Var = c_2Var.a;
                    listener.b0(o5_2Var.j, o5_2Var.k);
                    return;
                }
        }
    }

    @Override
    public void l(c3_2.c_2 c_2Var) {
        g3_2 g3_2Var = ((r3_2) target).g;
        // When U0() on the t field returns null, the call stops here. Neither v runs nor is the
        // y5_2 with code -6 built.
        if (g3_2Var.t.U0() == null) {
            return;
        }
        g3_2Var.v(c_2Var);
        l_2.J(new y5_2(-6));
    }

    public ResponseHandler(r3_2 r3_2Var, j0_2 j0_2Var) {
        // Kind 11 pairs with the r3_2 target, whose g field l reads.
        this.kind = 11;
        this.target = r3_2Var;
    }
}
