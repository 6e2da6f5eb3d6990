package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth is not served here). It is a plain
 * sign-in service stand-in, not a rebuild: accounts live in this process's memory, passwords are
 * compared as given, and ID tokens are unsigned tokens made up locally (see FirebaseUser.getIdToken).
 * Only the members the app calls exist: e-mail/password sign-in and sign-up, Google credential
 * sign-in, the current user, password reset and sign-out. No e-mail is ever sent.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    /** Accounts by lower-cased e-mail address. */
    final Map<String, FirebaseUser> accounts = new HashMap<>();
    /** Passwords by uid; Google accounts have none. */
    final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;
    /** Language of the (never sent) auth e-mails, as set by the app. */
    private String languageCode;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(key(email));
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        if (password == null || !password.equals(passwords.get(user.uid))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        return signedIn(user);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !email.contains("@")) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL",
                    "The email address is badly formatted."));
        }
        if (accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(this, newUid(), email.trim(), null, null);
        accounts.put(key(email), user);
        passwords.put(user.uid, password);
        return signedIn(user);
    }

    /**
     * Signs in with a Google credential. The Google ID token's claims (sub, email, name, picture)
     * name the account when the token has a JWT's shape; an e-mail already taken by a password
     * account is a collision, as Firebase reports it.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        JSONObject claims = GoogleAuthProvider.claims(credential.idToken);
        String email = claims.optString("email", null);
        String accountKey = email != null ? key(email) : "google:" + claims.optString("sub", String.valueOf(credential.idToken));
        FirebaseUser user = accounts.get(accountKey);
        if (user != null && passwords.containsKey(user.uid)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                    "An account already exists with the same email address but different sign-in credentials."));
        }
        if (user == null) {
            String picture = claims.optString("picture", null);
            user = new FirebaseUser(this, newUid(), email, claims.optString("name", null),
                    picture != null ? android.net.Uri.parse(picture) : null);
            accounts.put(accountKey, user);
        }
        return signedIn(user);
    }

    /** Succeeds for a known account (no e-mail is sent by the stand-in), fails for an unknown one. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized boolean exists(FirebaseUser user) {
        return accounts.containsValue(user);
    }

    synchronized void remove(FirebaseUser user) {
        accounts.values().remove(user);
        passwords.remove(user.uid);
        if (currentUser == user) {
            currentUser = null;
        }
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(java.util.Locale.ROOT);
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
