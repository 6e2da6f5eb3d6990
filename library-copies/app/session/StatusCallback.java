/*
 * Receives a Play services Status as an operation's result.
 */
package app.session;

import com.google.android.gms.common.api.Status;

public interface StatusCallback {
   void onStatusResult(Status status);
}
