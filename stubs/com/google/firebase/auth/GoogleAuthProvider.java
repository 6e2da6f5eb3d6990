package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Stand-in for Firebase Auth's Google provider (firebase-auth is not served; see FirebaseAuth). */
public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }

    /** The claims of a JWT-shaped Google ID token, or none when it has another shape. */
    static JSONObject claims(String idToken) {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length >= 2) {
            try {
                return new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // not a JWT: the token itself names the account
            }
        }
        return new JSONObject();
    }
}
