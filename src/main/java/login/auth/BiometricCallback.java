package login.auth;

import android.widget.Toast;

import app.ui2.SignInResultHandler;

import authprompt.PromptCallback;

import com.google.android.gms.common.internal.o_2;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slywebradio.R;

import screen.HostActivity;

/**
 * Signs in to Firebase with the given email and password, but only after the biometric prompt
 * succeeds.
 */
public final class BiometricCallback extends PromptCallback {
    public final CredentialsStore store;
    public final String email;
    public final String password;
    public final SignInResultHandler loginHandler;
    public final HostActivity context;

    public BiometricCallback(CredentialsStore store, String email, String str2, SignInResultHandler loginHandler, HostActivity context) {
        super(0);
        this.store = store;
        this.email = email;
        this.password = str2;
        this.loginHandler = loginHandler;
        this.context = context;
    }

    @Override
    public final void onAuthenticationError(int i, CharSequence charSequence) {
        // Any other error code goes to onError with the system-supplied message.
        SignInResultHandler loginHandler = this.loginHandler;
        // 10 and 13 are user cancellations: just stop the loading state
        if (i == 10 || i == 13) {
            ((LoginActivity) loginHandler.target).setLoading(false);
            return;
        }
        loginHandler.onError(charSequence.toString());
    }

    @Override
    public final void onAuthenticationFailed() {
        String string = context.getString(R.string.biometric_not_recognized);

        // An unrecognised biometric only clears loading and shows a short toast. It is not routed
        // to onError.
        SignInResultHandler loginHandler = this.loginHandler;
        LoginActivity loginActivity = (LoginActivity) loginHandler.target;
        loginActivity.setLoading(false);
        Toast.makeText(loginActivity, string, 0).show();
    }

    @Override
    public final void onAuthenticationSucceeded() {
        // store must come from the Context constructor, where valuesByKey holds FirebaseAuth. The
        // other constructors put a HashMap or a database there, and this cast would fail.
        FirebaseAuth firebaseAuth = (FirebaseAuth) this.store.valuesByKey;
        String str = this.email;
        o_2.e(str);
        String str2 = this.password;
        o_2.e(str2);

        // Success lands in LoginResultHandler.onSuccess; failure lands in LoginFailureHandler.
        new com.google.firebase.auth.f_2(firebaseAuth, str, false, null, str2, firebaseAuth.j).a(firebaseAuth, firebaseAuth.j, firebaseAuth.m).addOnSuccessListener(new LoginResultHandler(0, this.loginHandler, this.context)).addOnFailureListener(new LoginFailureHandler(this, this.loginHandler, this.context));
    }
}
