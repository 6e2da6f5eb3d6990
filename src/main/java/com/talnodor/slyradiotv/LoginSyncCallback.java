/*
 * Handles the backend reply that follows a Firebase login. On success it stores the server user
 * id, avatar, email and Firebase uid, then starts token refresh, reminder reconciliation and the
 * liked-news and subscription syncs. It also saves the display name and login flag, and stores
 * encrypted credentials for biometric login when possible. Finally it opens WelcomeActivity and
 * finishes the login screen. Any failed reply shows the login error sheet. A network failure also
 * signs out of Firebase before showing its own sheet.
 */
package com.talnodor.slyradiotv;

import com.google.firebase.auth.FirebaseUser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.core2.LikedNewsSync;
import app.core2.SubscriptionSync;
import app.network.ApiResponse;
import app.reminders.ReminderScheduler;
import app.ui2.ClickHandler4;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.User;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import retrofit2.Call;
import retrofit2.Callback;

import login.auth.BiometricCredentialStore;
import login.auth.CredentialsStore;

import okhttp3.Response;

import androidx.biometric.BiometricManager;

public final class LoginSyncCallback implements Callback<ApiResponse> {

    private final LoginActivity host;
    private final String emailInput;
    private final FirebaseUser firebaseUser;
    /**
     * Name used when the server returns no username.
     */
    private final String fallbackName;
    /**
     * Typed password; null skips the biometric credential save.
     */
    private final String passwordInput;


    public LoginSyncCallback(LoginActivity activity, String email, FirebaseUser firebaseUser, String fallbackName, String passwordInput) {
        this.host = activity;
        this.emailInput = email;
        this.firebaseUser = firebaseUser;
        this.fallbackName = fallbackName;
        this.passwordInput = passwordInput;
    }

    @Override
    public final void onResponse(Call<ApiResponse> call, retrofit2.Response<ApiResponse> resultState) {
        // Loading is cleared first so every outcome re-enables the login buttons.
        host.setLoading(false);
        Response apiResponse = resultState.raw();
        ApiResponse serverUser = resultState.body();

        // Three failure checks: HTTP status outside 2xx, missing body, or success false from the
        // server.
        if (!apiResponse.isSuccessful() || serverUser == null || !serverUser.isSuccess()) {
            host.showLoginErrorSheet(host.getString(R.string.connexion_impossible));
            return;
        }

        User user = serverUser.getData();
        int serverUserId = user.getId();
        String avatarUrl = user.getAvatar();

        // 1) Persistance de base
        UserPreferencesStore.saveServerUserId(host, serverUserId);
        UserPreferencesStore.saveUserAvatar(host, avatarUrl);
        // Email and Firebase uid go to the same UserPreferences file, each through its own
        // asynchronous apply.
        host.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).edit().putString("email", emailInput).apply();
        host.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).edit().putString("firebase_uid", firebaseUser.getUid()).apply();

        // 2) Tâches annexes
        SlyFirebaseMessagingService.refreshToken(host);
        // The application context outlives this activity, which is finished at the end of this
        // method.
        ReminderScheduler.reconcileIfDue(host.getApplicationContext(), UserPreferencesStore.getServerUserId(host));
        LikedNewsSync.syncLikedNews(host.getApplicationContext());
        SubscriptionSync.syncSubscriptions(host.getApplicationContext());

        // 3) Nom d'utilisateur
        String userName = !TextUtils.isEmpty(user.getUsername()) ? user.getUsername() : fallbackName;

        // 4) Sauvegarde attributs utilisateur (SharedPreferences)
        Context appContext = host.getApplicationContext();
        // Example: an empty username from the server with fallbackName "guest" gives userName
        // "guest"; TextUtils.isEmpty treats null the same as empty.
        SharedPreferences prefs = appContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // These keys share one editor and are committed together by the apply below.
        editor.putBoolean("is_logged_in", true);
        editor.putString("user_name", userName);
        editor.putString("name", userName);

        String cachedAvatar = prefs.getString("user_avatar", "");

        // The server avatar is written when it is non-empty, or when the cached value is empty or
        // does not start with http. Example: an empty server avatar with a cached value starting
        // with http keeps the cache, while a cached value without that prefix is overwritten even
        // by an empty server value.
        if ((avatarUrl != null && !avatarUrl.isEmpty()) || cachedAvatar.isEmpty() || !cachedAvatar.startsWith("http")) {
            editor.putString("user_avatar", avatarUrl);
        }
        editor.apply();

        // 5) Sauvegarde biométrique éventuelle
        if (passwordInput != null) {
            // Credentials are saved only when canAuthenticate returns 0 (BIOMETRIC_SUCCESS) and
            // both email and password are non-empty.
            CredentialsStore credentialStore = CredentialsStore.getInstance(host);
            if (((BiometricManager) credentialStore.biometricManager).canAuthenticate(33023) == 0 && !emailInput.isEmpty() && !passwordInput.isEmpty()) {
                BiometricCredentialStore biometricCredentialStore = (BiometricCredentialStore) credentialStore.codesByKey;
                if (!emailInput.isEmpty() && !passwordInput.isEmpty()) {
                    try {
                        // Both values are encrypted first; if either encrypt returns null nothing
                        // is written, so the stored pair stays complete for the two-key check in
                        // LoginActivity.
                        String encryptedEmail = BiometricCredentialStore.encrypt(emailInput);
                        String encryptedPass = BiometricCredentialStore.encrypt(passwordInput);
                        if (encryptedEmail != null && encryptedPass != null) {
                            biometricCredentialStore.prefs.edit().putString("saved_email", encryptedEmail).putString("saved_password", encryptedPass).apply();
                        }
                    } catch (Exception e) {
                        // An encryption or storage failure is only logged and does not block
                        // navigation.
                        Log.e("BiometricCredStore", "Échec de sauvegarde des identifiants biométriques", e);
                    }
                }
            }
        }

        // 6) Navigation
        Intent welcomeIntent = new Intent(host, WelcomeActivity.class);
        // WelcomeActivity receives the login type and the resolved user name as extras.
        welcomeIntent.putExtra("extra_type", "LOGIN");
        welcomeIntent.putExtra("extra_username", userName);
        host.startActivity(welcomeIntent);
        // Finishing the host removes the login screen from the back stack.
        host.finish();
    }

    @Override
    public final void onFailure(Call<ApiResponse> call, Throwable throwable) {
        // Covers network errors and unconvertible replies; signing out means LoginActivity finds
        // no current Firebase user on its next start.
        host.setLoading(false);
        Throwable error = throwable;
        Log.e("LoginActivity", "Échec sync backend (login) — " + error.getClass().getSimpleName() + ": " + error.getMessage(), error);
        host.firebaseAuth.signOut();
        String errorMessage = host.getString(R.string.impossible_de_contacter_le_serveur_sly);
        BottomSheetDialog sheet = new BottomSheetDialog(host);
        // This sheet is built inline rather than through showLoginErrorSheet, with a null check on
        // the message view and a ClickHandler4 on the retry button.
        View sv = host.getLayoutInflater().inflate(R.layout.bottomsheet_login_error, null);
        sheet.setContentView(sv);
        TextView tvMsg = sv.findViewById(R.id.tv_error_message);
        if (tvMsg != null) tvMsg.setText(errorMessage);
        sv.findViewById(R.id.btn_retry).setOnClickListener(new ClickHandler4(sheet, 8));
        sheet.show();
    }
}
