package com.google.firebase.auth;

/** Stand-in for Firebase Auth's error for a wrong password or malformed e-mail (firebase-auth is not served; see FirebaseAuth). */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String code, String message) {
        super(code, message);
    }
}
