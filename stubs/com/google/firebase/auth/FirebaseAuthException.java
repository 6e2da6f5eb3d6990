package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** Stand-in for Firebase Auth's error (firebase-auth is not served; see FirebaseAuth). */
public class FirebaseAuthException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
