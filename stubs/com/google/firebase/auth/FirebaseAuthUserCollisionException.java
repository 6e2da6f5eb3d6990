package com.google.firebase.auth;

/** Stand-in for Firebase Auth's error for an e-mail already in use (firebase-auth is not served; see FirebaseAuth). */
public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String code, String message) {
        super(code, message);
    }
}
