package com.google.firebase.auth;

/** Stand-in for Firebase Auth's credential (firebase-auth is not served; see FirebaseAuth). */
public class AuthCredential {
    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    public String getProvider() {
        return provider;
    }
}
