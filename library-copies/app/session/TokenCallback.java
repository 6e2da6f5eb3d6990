/*
 * Delivers an auth API response together with its user information.
 */
package app.session;

import com.google.android.gms.internal.firebase_auth_api.zzagl;

import auth.FirebaseUserInfo;

public interface TokenCallback {
   void onAuthResult(zzagl response, FirebaseUserInfo userInfo);
}
