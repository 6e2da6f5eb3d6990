package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Firebase Auth's signed-in user (firebase-auth is not served; see FirebaseAuth). Its
 * ID tokens are made up locally: an unsigned JWT ("alg":"none") whose claims carry the uid, e-mail
 * and name, valid for one hour.
 */
public class FirebaseUser {
    private final FirebaseAuth auth;
    final String uid;
    private final String email;
    private String displayName;
    private Uri photoUrl;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName, Uri photoUrl) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (!auth.exists(this)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "This user no longer exists."));
        }
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject claims = new JSONObject().put("iss", "firebase-auth-stand-in").put("sub", uid).put("user_id", uid)
                    .put("email", email).put("name", displayName).put("iat", now).put("exp", now + 3600);
            return Tasks.forResult(new GetTokenResult(FirebaseAuth.base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "."
                    + FirebaseAuth.base64(claims.toString()) + "."));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    /** Applies the request's name and photo; fails once the account is gone. */
    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (!auth.exists(this)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "This user no longer exists."));
        }
        if (request.getDisplayName() != null) {
            displayName = request.getDisplayName();
        }
        if (request.getPhotoUri() != null) {
            photoUrl = request.getPhotoUri();
        }
        return Tasks.forResult(null);
    }

    /** Fails once the account is gone, as a reload of a deleted user does. */
    public Task<Void> reload() {
        return auth.exists(this) ? Tasks.forResult(null)
                : Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "This user no longer exists."));
    }

    /** Deletes the account and signs it out. */
    public Task<Void> delete() {
        auth.remove(this);
        return Tasks.forResult(null);
    }
}
