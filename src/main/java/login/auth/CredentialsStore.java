/*
 * Keeps one shared CredentialsStore per process, built from the application context. Its three
 * Object-typed fields carry the biometric login dependencies, and callers cast them, as
 * BiometricCallback does with valuesByKey.
 */
package login.auth;

import android.content.Context;

import androidx.biometric.BiometricManager;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Biometric login facade: FirebaseAuth for the sign-in, the BiometricManager that says whether
 * the device can authenticate, and the BiometricCredentialStore holding the encrypted login.
 */
public final class CredentialsStore {
    public static volatile CredentialsStore instance;
    public final Object valuesByKey;
    public final Object biometricManager;
    public final Object codesByKey;

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * locked check stops two threads from creating two instances.
     */
    public static CredentialsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CredentialsStore.class) {
                if (instance == null) {
                    instance = new CredentialsStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public CredentialsStore(Context context) {
        this.valuesByKey = FirebaseAuth.getInstance();
        this.biometricManager = BiometricManager.from(context);
        // Creates the shared BiometricCredentialStore if it is absent, using the same
        // double-checked pattern, so codesByKey refers to that single instance.
        if (BiometricCredentialStore.instance == null) {
            synchronized (BiometricCredentialStore.class) {
                if (BiometricCredentialStore.instance == null) {
                    BiometricCredentialStore.instance = new BiometricCredentialStore(context.getApplicationContext());
                }
            }
        }
        this.codesByKey = BiometricCredentialStore.instance;
    }
}
