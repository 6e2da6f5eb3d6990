// Library cases R8 merged into app.session.MultiCallback (play-services-cast-framework joinApplication
// task log; firebase-auth RecaptchaActivity App Check token continuation). Not built.
import app.appcheck.AppCheckToken;
import app.logging.LoggingHolder;
import app.logging.TaskLogger;
import android.net.Uri;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.internal.RecaptchaActivity;

public final class MultiCallback implements Continuation, OnCompleteListener {

    /**
     * The no-argument constructor sets kind to 0. Both callbacks read target, cast to the type
     * each needs.
     */
    public MultiCallback() {
        this.kind = 0;
    }


    public void onComplete(Task task) {
        // Logs the outcome of the joinApplication task under the tag held by the LoggingHolder in
        // target.
        TaskLogger.logCompletion(((LoggingHolder) this.target).tag, "joinApplication", task);
    }

    /**
     * On success, appends the App Check fingerprint to the stored URI as the fragment "fac=...".
     * On failure, it logs the exception message and returns the URI rebuilt without a fragment, so
     * the caller still receives a URI.
     */
    public Object then(Task task) {
        Uri encodedUri = (Uri) this.target;
        ProcessDeathHelper processDeathHelper = RecaptchaActivity.N;
        Uri.Builder builder = encodedUri.buildUpon();
        if (task.isSuccessful()) {
            AppCheckToken tokenResult = (AppCheckToken) task.getResult();
            if (tokenResult.getToken() != null) {
                String.valueOf(tokenResult.getToken());
            }
            builder.fragment("fac=" + tokenResult.getFingerprint());
        } else {
            StringBuilder sb = new StringBuilder("Unexpected error getting App Check token: ");
            sb.append(task.getException().getMessage());
            Log.e("RecaptchaActivity", sb.toString());
        }
        return builder.build();
    }
}
