package login.auth;

import android.content.Context;

import app.ui2.ResponseHandler2;

import com.google.android.gms.tasks.OnFailureListener;
import com.talnodor.slywebradio.R;

/**
 * Failure side of the biometric e-mail sign-in (BiometricCallback): the Firebase error reaches the
 * login screen's error handler, with the generic text when the error has no message.
 */
public final class LoginFailureHandler implements OnFailureListener {
    public final BiometricCallback callback;
    public final ResponseHandler2 loginHandler;
    public final Context context;

    public LoginFailureHandler(BiometricCallback callback, ResponseHandler2 loginHandler, Context context) {
        this.callback = callback;
        this.loginHandler = loginHandler;
        this.context = context;
    }

    @Override
    public void onFailure(Exception e) {
        String message = e.getLocalizedMessage();
        loginHandler.showBiometricError(message != null ? message : context.getString(R.string.error_unknown));
    }
}
