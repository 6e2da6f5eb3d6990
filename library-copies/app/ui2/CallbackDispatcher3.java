// Library members cut from src/main/java/app/ui2/CallbackDispatcher3.java (not built), merged by R8:
// media3-session listener and session-future lambdas (g, invoke, l, the listener/data constructor) and a
// firebase-messaging bind-request finish (onComplete).
import android.os.SystemClock;
import com.google.android.gms.tasks.Task;

    /**
     * Registers the controller with the session through v, then wraps an l4.n_2 with code 0 and
     * the current elapsedRealtime in a future from rb.l_2.J. The listener carrying mediaId runs
     * through an executor that hands each runnable to l4.q2_2.z.
     */
    @Override
    public final Object g(l4.g3_2 session, l4.c3_2.c_2 controller, int index) {
        String mediaId = (String) this.target;
        l4.q2_2 sessionImpl = (l4.q2_2) session;
        sessionImpl.v(controller);
        rb.n_2 future = rb.l_2.J(new l4.n_2<>(0, SystemClock.elapsedRealtime(), null, null, null, 1));
        future.addListener(new l1.d_2(sessionImpl, controller, mediaId, 1), runnable -> l4.q2_2.z(sessionImpl, runnable));
        return future;
    }

    @Override
    public final void invoke(Object obj) {
        // kind 4 passes state.f to d, kind 5 passes data to l2.b_2.b, and any other kind passes
        // info.D to S.
        switch (this.kind) {
            case 4:
                k2.p0_2 state = (k2.p0_2) this.target;
                ((d2.h0_2.c_2) obj).d(state.f);
                break;
            case 5:
                d2.y0_2 data = (d2.y0_2) this.target;
                ((l2.b_2) obj).b(data);
                int dataValue = data.a;
                break;
            default:
                l4.o5_2 info = (l4.o5_2) this.target;
                ((d2.h0_2.c_2) obj).S(info.D);
                break;
        }
    }

    @Override
    public final void l(l4.c3_2.c_2 controller) {
        ((l4.r3_2) this.target).g.t.stop();
    }

    @Override
    public final void onComplete(Task task) {
        ((ld.m0_2.a_2) this.target).b.trySetResult(null);
    }

    /**
     * kind 5 selects the branch of invoke that passes the stored data to b.
     */
    public CallbackDispatcher3(l2.b_2.a_2 listener, d2.y0_2 data) {
        this.kind = 5;
        this.target = data;
    }
