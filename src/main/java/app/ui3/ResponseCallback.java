/*
 * Retrofit callback that turns the server's reply into stored profile data or a fallback. In the
 * like flow, a confirmed user id is saved, the name is written, the avatar is written by rule, and
 * a like audience event is sent; any failure runs the fallback task. In the register flow, a
 * confirmed account is saved with its email and Firebase uid, background syncs are started, and
 * the welcome screen replaces the register screen; any failure signs out of Firebase and shows an
 * error sheet.
 */
package app.ui3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.auth.FirebaseUser;
import app.network.ApiResponse;
import com.talnodor.api.models.User;
import com.talnodor.slyradiotv.AudioRecorderActivity;
import androidx.appcompat.app.AppCompatActivity;
import com.talnodor.slyradiotv.RegisterActivity;
import com.talnodor.slyradiotv.SlyFirebaseMessagingService;
import com.talnodor.slyradiotv.WelcomeActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;
import app.audience.ImmersiveController;
import retrofit2.Call;
import retrofit2.Callback;
import app.reminders.ReminderScheduler;
import app.core2.LikedNewsSync;
import app.core2.SubscriptionSync;

import java.util.Objects;

import okhttp3.Response;

/**
 * One callback class with two flows. Kind 0 is the like flow on an AudioRecorderActivity, where
 * extra is the fallback task and payload is the text of the like. Any other kind is the register flow on
 * a RegisterActivity, where payload is the email and extra is the FirebaseUserInfo. A mismatched
 * kind fails at the casts.
 */
public final class ResponseCallback implements Callback {
    public final Object extra;
    public final AppCompatActivity context;
    public final int kind;
    // Kind 0: user name; other kinds: fallback avatar
    public final String primaryText;
    public final Object payload;
    // Kind 0: avatar; other kinds: fallback user name
    public final String secondaryText;

    public ResponseCallback(AppCompatActivity activity, String primaryText, String secondaryText, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.context = activity;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onResponse(Call call, retrofit2.Response result) {
        int kind = this.kind;
        Object extra = this.extra;
        Object payload = this.payload;
        String secondary = this.secondaryText;
        String primary = this.primaryText;
        AppCompatActivity activity = this.context;
        switch (kind) {
            case 0:
                AudienceLogTask fallback = (AudienceLogTask) extra;
                Response response = result.raw();
                ApiResponse apiResponse = (ApiResponse) result.body();
                // A reply counts as confirmed only when the HTTP status is 2xx, a body was parsed
                // and the body's own success flag is set; every other case falls back.
                if (!response.isSuccessful() || apiResponse == null || !apiResponse.isSuccess()) {
                    Log.e("DEBUG_LIKE", "Erreur serveur : " + response.code());
                    fallback.run();
                    return;
                }
                // A confirmed reply without user data also falls back after logging, so in this
                // flow the like is never sent without a server id.
                if (apiResponse.getData() != null) {
                    int id = apiResponse.getData().getId();
                    SharedPreferences sharedPreferences = ((AudioRecorderActivity) activity).getApplicationContext().getApplicationContext().getSharedPreferences("UserPreferences", 0);
                    // The server id is stored as a string under user_id, through its own editor
                    // applied before the profile fields.
                    String userId = String.valueOf(id);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("user_id", userId);
                    edit.apply();
                    SharedPreferences.Editor profileEditor = sharedPreferences.edit();
                    profileEditor.putBoolean("is_logged_in", true);
                    profileEditor.putString("user_name", primary);
                    profileEditor.putString("name", primary);
                    String storedAvatar = sharedPreferences.getString("user_avatar", "");
                    Objects.toString(sharedPreferences);
                    // A stored remote avatar is only replaced by a non-empty one
                    if (secondary != null && !secondary.isEmpty() || storedAvatar.isEmpty() || !storedAvatar.startsWith("http")) {
                        // For example, an empty new avatar over a stored value beginning with http
                        // keeps the stored one, while the same empty value over an empty stored
                        // avatar is written.
                        profileEditor.putString("user_avatar", secondary);
                    }
                    profileEditor.apply();
                    // The like is reported with the confirmed id as a string and the payload as
                    // its text, tagged ic_like.
                    ImmersiveController.sendAudienceEvent(String.valueOf(id), (String) payload, "ic_like", 0, null);
                    return;
                }
                Log.e("DEBUG_LIKE", "Réponse serveur OK mais DATA null");
                fallback.run();
                return;
            default:
                RegisterActivity registerActivity = (RegisterActivity) activity;
                // Loading ends first, so the register screen is interactive again on every outcome
                // of a response.
                registerActivity.setLoading(false);
                Response registerResponse = result.raw();
                Object body = result.body();
                boolean successful = registerResponse.isSuccessful();
                if (successful && body != null && ((ApiResponse) body).isSuccess()) {
                    User user = ((ApiResponse) body).getData();
                    // A success flag is not enough: the account also needs data with a positive
                    // id, otherwise it is treated as a sync error.
                    if (user != null && user.getId() > 0) {
                        int serverId = user.getId();
                        // Server values replace the fallbacks only when non-empty; from here on,
                        // primary holds the avatar and secondary the username.
                        if (!TextUtils.isEmpty(user.getAvatar())) {
                            primary = user.getAvatar();
                        }
                        if (!TextUtils.isEmpty(user.getUsername())) {
                            secondary = user.getUsername();
                        }
                        // Id, avatar, email and Firebase uid are stored before the reminder
                        // reconciliation below, which is passed the id read back from storage.
                        UserPreferencesStore.saveServerUserId(registerActivity, serverId);
                        UserPreferencesStore.saveUserAvatar(registerActivity, primary);
                        String email = (String) payload;
                        SharedPreferences.Editor emailEditor = registerActivity.getSharedPreferences("UserPreferences", 0).edit();
                        emailEditor.putString("email", email);
                        emailEditor.apply();
                        // extra must be the FirebaseUser here; its uid is saved by a separate
                        // write to the same preferences store.
                        String firebaseUid = ((FirebaseUser) extra).getUid();
                        registerActivity.getSharedPreferences("UserPreferences", 0).edit().putString("firebase_uid", firebaseUid).apply();
                        // With the account stored, the messaging token is refreshed and reminders,
                        // liked news and subscriptions are synced.
                        SlyFirebaseMessagingService.refreshToken(registerActivity);
                        ReminderScheduler.reconcileIfDue(registerActivity.getApplicationContext(), UserPreferencesStore.getServerUserId(registerActivity));
                        LikedNewsSync.syncLikedNews(registerActivity.getApplicationContext());
                        SubscriptionSync.syncSubscriptions(registerActivity.getApplicationContext());
                        SharedPreferences sharedPreferences = registerActivity.getApplicationContext().getSharedPreferences("UserPreferences", 0);
                        SharedPreferences.Editor profileEditor = sharedPreferences.edit();
                        profileEditor.putBoolean("is_logged_in", true);
                        profileEditor.putString("user_name", secondary);
                        profileEditor.putString("name", secondary);
                        String storedAvatar = sharedPreferences.getString("user_avatar", "");
                        Objects.toString(sharedPreferences);
                        // A stored remote avatar is only replaced by a non-empty one
                        if (primary != null && !primary.isEmpty() || storedAvatar.isEmpty() || !storedAvatar.startsWith("http")) {
                            profileEditor.putString("user_avatar", primary);
                        }
                        profileEditor.apply();
                        // The welcome screen is told this is a registration and given the resolved
                        // username; finishing removes the register screen from the back stack.
                        Intent intent = new Intent(registerActivity, WelcomeActivity.class);
                        intent.putExtra("extra_type", "REGISTER");
                        intent.putExtra("extra_username", secondary);
                        registerActivity.startActivity(intent);
                        registerActivity.finish();
                        return;
                    }
                    Log.e("ContentValues", "success=true mais userData null ou serverId ≤ 0");
                    // Every failed outcome signs out of Firebase, so no Firebase session is left
                    // for an account the server did not confirm.
                    registerActivity.firebaseAuth.signOut();
                    registerActivity.showErrorSheet(registerActivity.getString(R.string.erreur_de_synchronisation_du_compte_r_essayez));
                    return;
                }
                registerActivity.firebaseAuth.signOut();
                String errorMessage = registerActivity.getString(R.string.impossible_de_synchroniser_le_compte_avec_le_serveur);
                // The server's message replaces the generic text when the body has one; with no
                // body, the generic text stays.
                if (body != null) {
                    Log.e("ContentValues", "Backend error: " + body);
                    ApiResponse errorResponse = (ApiResponse) body;
                    if (errorResponse.getMessage() != null) {
                        errorMessage = errorResponse.getMessage();
                    }
                }
                Log.e("ContentValues", "HTTP Code: " + registerResponse.code() + " | Error: " + errorMessage);
                registerActivity.showErrorSheet(errorMessage);
                return;
        }
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        switch (this.kind) {
            case 0:
                // A network failure in the like flow takes the same fallback as a rejected reply.
                Log.e("DEBUG_LIKE", "Erreur réseau synchro : " + throwable.getMessage());
                ((AudienceLogTask) this.extra).run();
                return;
            default:
                RegisterActivity registerActivity = (RegisterActivity) this.context;
                // A network failure in the register flow mirrors a rejected reply, but always
                // shows the generic message, since there is no body.
                registerActivity.setLoading(false);
                registerActivity.firebaseAuth.signOut();
                Log.e("ContentValues", "Network error: " + throwable.getMessage(), throwable);
                registerActivity.showErrorSheet(registerActivity.getString(R.string.impossible_de_synchroniser_le_compte_avec_le_serveur));
                return;
        }
    }
}
