/*
 * Login screen that keeps the views and helpers shared with its listener objects, each built with
 * this activity and a numeric code. onCreate first forwards to MainActivity when a Firebase user
 * exists and a positive server user id is stored. If a Firebase user exists without such an id, it
 * signs that user out. The biometric button is shown only when biometrics are usable and an
 * encrypted email and password pair was saved earlier. completeFirebaseLogin forces a token
 * refresh and hands off to LoginCompleteListener. setLoading and showLoginErrorSheet are the UI
 * hooks that LoginSyncCallback calls.
 */
package com.talnodor.slyradiotv;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseUser;

import app.ui.ClickHandler;
import app.ui.MultiClickListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui2.ActionClickListener3;
import app.ui2.ActionClickListener4;
import app.ui2.ClickHandler3;
import app.ui2.FragmentClickHandler;
import app.ui2.MultiTargetCallback;
import app.ui2.SheetDismissListener;

import app.ui3.LoginCompleteListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import androidx.activity.result.contract.ActivityResultContracts;

import login.auth.BiometricCredentialStore;
import login.auth.GoogleSignInHelper;
import login.auth.CredentialsStore;

import androidx.biometric.BiometricManager;
import androidx.activity.result.ActivityResultLauncher;

public class LoginActivity extends AppCompatActivity {

    public TextInputEditText etEmail;
    public TextInputLayout layoutPassword;
    public TextInputEditText etPassword;
    public MaterialButton btnLogin, btnGoogleLogin, btnBiometricLogin, btnRegister, btnSkip;
    public TextView tvForgotPass;
    public ProgressBar progressBar;
    public TextInputLayout layoutEmail;

    public FirebaseAuth firebaseAuth;
    public GoogleSignInHelper biometricHelper;
    public CredentialsStore credentialStore;
    public ActivityResultLauncher<Intent> signInLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        layoutEmail = findViewById(R.id.til_email);
        etEmail = findViewById(R.id.et_login_email);
        layoutPassword = findViewById(R.id.til_password);
        etPassword = findViewById(R.id.et_login_password);
        btnLogin = findViewById(R.id.button_login);
        btnGoogleLogin = findViewById(R.id.btn_login_google);
        btnBiometricLogin = findViewById(R.id.btn_login_biometric);
        btnRegister = findViewById(R.id.btn_register);
        btnSkip = findViewById(R.id.button_skip);
        tvForgotPass = findViewById(R.id.tv_forgot_pass);
        progressBar = findViewById(R.id.progress_login);

        firebaseAuth = FirebaseAuth.getInstance();
        biometricHelper = GoogleSignInHelper.create(this);
        credentialStore = CredentialsStore.getInstance(this);

        // Automatic forwarding needs both a Firebase session and a stored server id greater than
        // 0.
        if (firebaseAuth.getCurrentUser() != null) {
            int savedUserId = UserPreferencesStore.getServerUserId(this);

            if (savedUserId > 0) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task, removing
                // this login screen and everything below it from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // finish does not return from onCreate; the rest of the setup still runs on the
                // finishing activity.
                finish();
            } else {
                // A Firebase session with no server id is cleared, so the user has to log in
                // again.
                firebaseAuth.signOut();
            }
        }

        // Biométrie faible : l'invite de connexion n'accepte pas l'identifiant de l'appareil
        if (((BiometricManager) credentialStore.biometricManager).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == 0) {
            // canAuthenticate returns 0 (BIOMETRIC_SUCCESS) only when weak biometrics are
            // available; saved_email and saved_password are the encrypted pair written by
            // LoginSyncCallback after a password login.
            SharedPreferences savedCredentials = ((BiometricCredentialStore) credentialStore.codesByKey).prefs;
            // Both keys must exist; one alone leaves the button hidden.
            if (savedCredentials.contains("saved_email") && savedCredentials.contains("saved_password")) {
                btnBiometricLogin.setVisibility(View.VISIBLE);
            }
        }

        // Registered during onCreate, before the activity is started, as the Activity Result API
        // requires; results go to a MultiTargetCallback built with code 10.
        signInLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new MultiTargetCallback(this, 10)
        );

        btnLogin.setOnClickListener(new FragmentClickHandler(this, 11));
        btnGoogleLogin.setOnClickListener(new MultiClickListener(this, 6));
        btnBiometricLogin.setOnClickListener(new ActionClickListener4(this, 7));
        btnRegister.setOnClickListener(new ClickHandler(this, 8));
        tvForgotPass.setOnClickListener(new ClickHandler3(this, 11));
        btnSkip.setOnClickListener(new ActionClickListener3(this, 9));
    }

    /**
     * Disables every button while a request runs, so none of them can trigger a second request;
     * the forgot-password link and the text fields stay enabled.
     */
    public final void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        btnLogin.setEnabled(!isLoading);
        btnGoogleLogin.setEnabled(!isLoading);
        btnBiometricLogin.setEnabled(!isLoading);
        btnRegister.setEnabled(!isLoading);
        btnSkip.setEnabled(!isLoading);
    }

    /**
     * Builds a new bottom sheet on each call; the layout is inflated with a null parent because
     * the sheet supplies its own container, and the retry button gets a SheetDismissListener
     * holding this sheet.
     */
    public final void showLoginErrorSheet(String message) {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View sv = getLayoutInflater().inflate(R.layout.bottomsheet_login_error, null);
        ((TextView) sv.findViewById(R.id.tv_error_message)).setText(message);
        sheet.setContentView(sv);
        sheet.findViewById(R.id.btn_retry).setOnClickListener(new SheetDismissListener(sheet, 1));
        sheet.show();
    }

    /**
     * A null user just ends the loading state. Otherwise getIdToken(true) forces a fresh token
     * from the server rather than a cached one, and the asynchronous result goes to
     * LoginCompleteListener along with the user and the typed email.
     */
    public final void completeFirebaseLogin(FirebaseUser firebaseUser, String emailInput) {
        if (firebaseUser == null) {
            setLoading(false);
            return;
        }

        firebaseUser.getIdToken(true).addOnCompleteListener(new LoginCompleteListener(
                this,
                firebaseUser,
                emailInput
        ));
    }

}
