package com.google.firebase.auth;

/** Stand-in for Firebase Auth's error for an unknown, deleted or disabled account (firebase-auth is not served; see FirebaseAuth). */
public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String code, String message) {
        super(code, message);
    }
}
