package listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure side of a background Firebase task whose failure the user does not see: it is only
 * logged. Kind 9 is the FCM token lookup of SlyFirebaseMessagingService.refreshToken.
 */
public final class FailureListener implements OnFailureListener {
    public final int kind;

    public FailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        Log.e("FCM", "Récupération du jeton FCM impossible (" + kind + ")", e);
    }
}
