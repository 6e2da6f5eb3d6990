// Library members cut from src/main/java/app/ui2/CallbackDispatcher2.java (not built), merged by R8:
// privacysandbox Deferred.asListenableFuture (attachCompleter), androidx.sqlite no-backup open-helper
// factory (b), media3-session MediaControllerImplBase onConnected (f), media3 listener events (invoke, l),
// firebase-messaging completeWakefulIntent (onComplete).
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.RemoteException;
import com.google.android.gms.tasks.Task;

    /**
     * Registers a completion handler on the deferred held in target, handing it both the completer
     * and the deferred so the completer can be settled once the deferred finishes. The returned
     * string only labels the resulting future.
     */
    @Override
    public final Object attachCompleter(w.b_2.a_2 completer) {
        og.o0_2 deferred = (og.o0_2) this.target;
        deferred.invokeOnCompletion(new z4.a_2(completer, deferred));
        return "Deferred.asListenableFuture";
    }

    /**
     * Builds an open-helper from the context in target. The configuration's name must be non-null
     * and non-empty: a name of "" has length 0, so it falls through to the exception below.
     */
    @Override
    public final k5.c_2 b(k5.c_2.b_2 configuration) {
        Context context = (Context) this.target;
        String name = configuration.b;
        k5.c_2.a_2 callback = configuration.c;
        if (name != null && name.length() != 0) {
            return new l5.c_2(context, name, callback, true, true);
        }
        throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
    }

    /**
     * A connection result may be applied only once. A non-null controller.A marks an earlier
     * result, so a repeat is logged and routed to Z0().R0() without touching any state.
     */
    @Override
    public final void f(l4.o1_2 controller) {
        l4.g_2 connectionResult = (l4.g_2) this.target;
        l4.z5_2 currentToken = controller.e;
        if (controller.A != null) {
            g2.p_2.d("MCImplBase", "Cannot be notified about the connection result many times. Probably a bug or malicious app.");
            controller.Z0().R0();
            return;
        }
        controller.A = connectionResult.c;
        controller.s = connectionResult.e;
        controller.t = connectionResult.f;
        controller.u = connectionResult.g;
        // Commands are derived from fields f and g, and r is then derived from l, k, the just-set
        // s and these commands, so the assignments above must come first.
        d2.h0_2.a_2 commands = l4.o1_2.T0(connectionResult.f, connectionResult.g);
        controller.v = commands;
        controller.p = connectionResult.k;
        controller.q = connectionResult.l;
        controller.r = l4.o1_2.o1(connectionResult.l, connectionResult.k, controller.s, commands);
        nb.b0_2.a_2 builder = new nb.b0_2.a_2(4);
        nb.a0_2<l4.b_2> entries = connectionResult.n;
        // Only entries whose key is non-null and has key.a equal to 0 are collected, keyed by
        // key.b. Other entries are skipped.
        for (int i = 0; i < entries.size(); i++) {
            l4.b_2 entry = entries.get(i);
            l4.u5_2 key = entry.a;
            if (key != null && key.a == 0) {
                builder.b(key.b, entry);
            }
        }
        builder.a();
        controller.o = connectionResult.j;
        MediaSession.Token token = connectionResult.m;
        // When the result carries no session token, the one from the current token is used. A
        // MediaController is built only if either source yields a token.
        if (token == null) {
            token = currentToken.a.i();
        }
        if (token != null) {
            controller.B = new MediaController(controller.d, token);
        }
        // Links controller.g to the remote binder's death. If the binder is already gone this
        // throws, and the controller takes the same Z0().R0() path as a repeated result, returning
        // before l is set.
        try {
            connectionResult.c.asBinder().linkToDeath(controller.g, 0);
        } catch (RemoteException e) {
            controller.Z0().R0();
            return;
        }
        // The new token mixes fields of the current token with values from the result and the
        // chosen session token. Z0().a() runs only after everything above has been stored.
        controller.l = new l4.z5_2(currentToken.a.a(), connectionResult.a, connectionResult.b, currentToken.a.m(), connectionResult.c, connectionResult.h, token);
        controller.Z0().a();
    }

    @Override
    public final void invoke(Object listener) {
        // kind picks the listener callback: 4 passes source.f to K, 5 passes the value to d, and
        // any other kind calls O with 4 and the target's a.t.
        switch (this.kind) {
            case 4:
                k2.p0_2 source = (k2.p0_2) this.target;
                ((d2.h0_2.c_2) listener).K(source.f);
                return;
            case 5:
                d2.f0_2 value = (d2.f0_2) this.target;
                ((d2.h0_2.c_2) listener).d(value);
                return;
            default:
                ((d2.h0_2.c_2) listener).O(4, ((l4.t1_2.c_2) this.target).a.t);
                return;
        }
    }

    @Override
    public final void onComplete(Task task) {
        // Runs on completion whatever the task's outcome; the task itself is not read.
        ld.k0_2.b((Intent) this.target);
    }

    @Override
    public final void l(l4.c3_2.c_2 state) {
        ((l4.r3_2) this.target).g.t.c();
    }
