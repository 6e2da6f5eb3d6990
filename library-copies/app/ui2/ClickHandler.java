// Library members cut from src/main/java/app/ui2/ClickHandler.java (not built), merged by R8: a Guava
// Function (apply, mb.e_2), media3-session remote task (i) and listener event (invoke), and the
// credentials-play-services-auth HiddenActivity sign-in failure listener (onFailure).
import android.os.RemoteException;
import android.os.ResultReceiver;
import androidx.credentials.playservices.HiddenActivity;
import com.google.android.gms.tasks.OnFailureListener;

    @Override
    public Object apply(Object value) {
        w3.c_2 source = (w3.c_2)this.target;
        w3.k_2 result = (w3.k_2)value;
        // Fails with NullPointerException when the target is null, and otherwise returns the value
        // unchanged.
        source.getClass();
        return result;
    }

    @Override
    public void i(l4.k_2 binder, int sequence) throws RemoteException {
        // Passes the session's c and w with the caller's sequence number.
        l4.o1_2 session = ((l4.o1_2.e_2)this.target).this$0;
        binder.U0(session.c, sequence, session.w);
    }

    @Override
    public void invoke(Object listener) {
        int kind = this.kind;
        // Kind 6 reads m from an l4.o5_2 target. Every other kind passes the target as a d2.s0_2.
        if (kind != 6) {
            ((d2.h0_2.c_2)listener).V((d2.s0_2)this.target);
            return;
        }
        ((d2.h0_2.c_2)listener).X(((l4.o5_2)this.target).m);
    }

    @Override
    public void onFailure(Exception exception) {
        HiddenActivity activity = (HiddenActivity)this.target;
        // Status codes listed in y0.a_2.a are reported as GET_INTERRUPTED. All other failures,
        // including non-status exceptions, are reported as GET_NO_CREDENTIALS.
        String reason = exception instanceof com.google.android.gms.common.api.b_2 && y0.a_2.a.contains(Integer.valueOf(((com.google.android.gms.common.api.b_2)exception).getStatusCode())) ? "GET_INTERRUPTED" : "GET_NO_CREDENTIALS";
        ResultReceiver receiver = activity.a;
        fg.j.b(receiver);
        activity.a(receiver, reason, "During get sign-in intent, failure response from one tap: " + exception.getMessage());
    }
