// Library cases cut from src/main/java/app/ui2/ResultListener.java (not built): a media3-session
// remote task (i, l4.o1_2.c_2), media3 ListenerSet events (invoke, g2.o_2.a_2), the androidx.credentials
// HiddenActivity FIDO failure (onFailure), firebase-messaging proxy notification onSuccess and a Tasks
// latch continuation (then), merged by R8 with the app's click, palette and refresh listeners.
import android.os.RemoteException;
import android.os.ResultReceiver;
import androidx.credentials.playservices.HiddenActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.concurrent.CountDownLatch;

    @Override
    public void i(l4.k_2 binder, int i) throws RemoteException {
        // target must be an l4.o1_2. Its c field and the sequence number i are passed to
        // binder.y1.
        binder.y1(((l4.o1_2) this.target).c, i);
    }

    @Override
    public void invoke(Object o) {
        int kindValue;
        d2.h0_2.c_2 listener;
        // kind decides how target is cast and which listener method gets the value. Kinds 8, 9 and
        // 10 are handled explicitly, and every other kind takes the default branch.
        kindValue = this.kind;
        listener = (d2.h0_2.c_2)o;
        switch (kindValue) {
            case 8:
                listener.T(((k2.p0_2)this.target).e);
                return;
            case 9:
                listener.L((d2.b0_2)this.target);
                return;
            case 10:
                listener.g0(((l4.o5_2)this.target).g);
                return;
            default:
                // The default branch reads g through target's a field instead of directly from
                // target.
                listener.g0(((l4.t1_2.c_2)this.target).a.g);
                return;
        }
    }

    @Override
    public void onFailure(Exception exception) {
        HiddenActivity activity;
        String string;
        activity = (HiddenActivity) this.target;
        int defaultCode = HiddenActivity.c;
        // Only an ApiException whose status code is in the set y0.a_2.a becomes
        // CREATE_INTERRUPTED. Any other status, and any non-ApiException, becomes CREATE_UNKNOWN.
        if ((exception instanceof ApiException)) {
            int statusCode = ((ApiException) exception).getStatusCode();
            if ((y0.a_2.a.contains(Integer.valueOf(statusCode)))) {
                string = "CREATE_INTERRUPTED";
            }
            else {
                string = "CREATE_UNKNOWN";
            }
        }
        else {
            string = "CREATE_UNKNOWN";
        }
        ResultReceiver resultReceiver = activity.a;
        // The result goes to the activity's stored receiver. A null exception message is appended
        // as the text null by string concatenation.
        activity.a(resultReceiver, string, "During create public key credential, fido registration failure: " + exception.getMessage());
    }

    @Override
    public void onSuccess(Object o) {
        FirebaseMessaging firebaseMessaging;
        v8.a_2 cloudMessage;
        firebaseMessaging = (FirebaseMessaging)this.target;
        cloudMessage = (v8.a_2)o;
        com.google.firebase.messaging.a_2 store = FirebaseMessaging.l;
        firebaseMessaging.getClass();
        // A null result is ignored. Otherwise field a of the message goes to ld.r_2.b before
        // firebaseMessaging.g() runs.
        if (cloudMessage != null) {
            ld.r_2.b(cloudMessage.a);
            firebaseMessaging.g();
        }
    }

    @Override
    public Object then(Task task) {
        CountDownLatch latch;
        latch = (CountDownLatch)this.target;
        // The latch is counted down whatever the task's outcome, and the continuation's result is
        // null.
        latch.countDown();
        return null;
    }
