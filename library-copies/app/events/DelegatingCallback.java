// Library cases cut from src/main/java/app/events/DelegatingCallback.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import android.os.RemoteException;
import android.os.ResultReceiver;
import androidx.credentials.playservices.HiddenActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import app.player.h0_2;
import app.player.y0_2;

import fg.j;

import g2.o_2;

import app.chat2.c3_2;
import app.chat2.g3_2;
import app.chat2.k_2;
import app.chat2.l5_2;
import app.chat2.m2_2;
import app.chat2.o1_2;
import app.chat2.o5_2;
import app.chat2.q2_2;
import app.chat2.r3_2;
import app.chat2.t1_2;

import okhttp3.EventListener;
import rb.n_2;

    @Override // l4.l5_2.e_2
    public final Object g(g3_2 session, c3_2.c_2 controller, int i) {
        // The target holds the media id. The session's v is called with the controller before the
        // single-item lookup starts. An m2_2 of kind 0 is added as the listener, on an executor
        // that passes each command to q2_2.z with the session. The future is returned whether or
        // not it has completed.
        String mediaId = (String) this.target;
        q2_2 browseSession = (q2_2) session;
        PlayerService.MediaBrowserCallback mediaBrowserCallback = browseSession.F;
        browseSession.v(controller);
        n_2 future = mediaBrowserCallback.resolveSingleItem(mediaId);
        future.addListener(new m2_2(browseSession, future, controller, 0), command -> q2_2.z(browseSession, command));
        return future;
    }

    @Override // l4.o1_2.c_2
    public final void i(k_2 controller, int sequence) throws RemoteException {
        o1_2.e_2 stub = (o1_2.e_2) this.target;
        // The stub's outer fields c and w are passed to the controller together with the sequence
        // number.
        controller.U0(stub.this$0.c, sequence, stub.this$0.w);
    }

    @Override // g2.o_2.a_2
    public final void invoke(Object obj) {
        // The kind picks the listener method. With 5, b receives the event. With 6, G receives
        // field h of the holder. Any other kind calls U with field i of the snapshot's a.
        switch (this.kind) {
            case 5:
                y0_2 event2 = (y0_2) this.target;
                ((h0_2.c_2) obj).b(event2);
                break;
            case 6:
                o5_2 dataHolder = (o5_2) this.target;
                ((h0_2.c_2) obj).G(dataHolder.h);
                break;
            default:
                t1_2.c_2 snapshot = (t1_2.c_2) this.target;
                ((h0_2.c_2) obj).U(snapshot.a.i);
                break;
        }
    }

    @Override // l4.r3_2.f_2
    public final void l(c3_2.c_2 ref) {
        ((r3_2) this.target).g.t.C0();
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception e) {
        HiddenActivity hiddenActivity = (HiddenActivity) this.target;
        int i = HiddenActivity.c;
        // An ApiException whose status code is in the set y0.a_2.a maps to CREATE_INTERRUPTED.
        // Every other exception, whether it is an ApiException or not, maps to CREATE_UNKNOWN.
        String errorType = e instanceof ApiException
                && y0.a_2.a.contains(Integer.valueOf(((ApiException) e).getStatusCode()))
                ? "CREATE_INTERRUPTED" : "CREATE_UNKNOWN";
        ResultReceiver receiver = hiddenActivity.a;
        j.b(receiver);
        // The error type and a message ending in the exception's own message are sent through the
        // activity's stored receiver.
        hiddenActivity.a(receiver, errorType, "During save password, found password failure response from one tap " + e.getMessage());
    }
import com.talnodor.player.PlayerService;
