/*
 * Dispatches incoming transactions by code to the StatusCallback methods. Code 102 reads a Status
 * and calls onRevokeAccess, code 103 reads a Status and calls onSignOut, and both then write a
 * no-exception reply and return true. Code 101 is rejected, and any other code returns false.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth_api.zbb;
import com.google.android.gms.internal.auth_api.zbc;

public abstract class BaseSignInCallback extends zbb implements StatusCallback {
    @Override // com.google.android.gms.internal.auth_api.zbb
    public final boolean zba(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i == 101) {
            zbc.zba(parcel, GoogleSignInAccount.CREATOR);
            zbc.zba(parcel, Status.CREATOR);
            zbc.zbd(parcel);
            // Code 101 still reads both the account and the Status from the parcel before it
            // throws.
            throw new UnsupportedOperationException();
        } else if (i == 102) {
            Status status = (Status) zbc.zba(parcel, Status.CREATOR);
            zbc.zbd(parcel);
            onRevokeAccess(status);
            parcel2.writeNoException();
            return true;
        } else if (i == 103) {
            Status status2 = (Status) zbc.zba(parcel, Status.CREATOR);
            zbc.zbd(parcel);
            onSignOut(status2);
            parcel2.writeNoException();
            return true;
        } else {
            return false;
        }
    }

    public BaseSignInCallback(String str) {
        super(str);
    }
}
