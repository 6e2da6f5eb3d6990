/*
 * Binder interface that receives sign-out and access-revocation results as a Status.
 */
package signin;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onSignOut(Status status);

    void onRevokeAccess(Status status);
}
