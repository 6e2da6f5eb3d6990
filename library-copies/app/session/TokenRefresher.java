/*
 * Holds token refresh state: a handler, a refresh runnable, and volatile delay and expiry fields
 * visible across threads.
 */
package app.session;

import com.google.android.gms.internal.firebase_auth_api.zzg;

import logging.Logger;

public final class TokenRefresher {
   public static final Logger logger = new Logger("TokenRefresher", "FirebaseAuth:");
   public zzg handler;
   public ArtistClickListener refreshRunnable;
   public volatile long retryDelaySeconds;
   public volatile long expirationTime;

}
