/*
 * Rebuilds a SignInConfiguration from a parcel. It reads a header that gives the end position,
 * then loops over tagged fields until that position. Field id 2 becomes the string, id 5 becomes
 * the GoogleSignInOptions, and any other field is skipped. A field that is absent leaves its value
 * null in the result.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;

import parcel.ParcelUtil;

public final class SignInConfigurationCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int i = ParcelUtil.readHeader(parcel);
        GoogleSignInOptions googleSignInOptions = null;
        String str = null;
        while (parcel.dataPosition() < i) {
            int i2 = parcel.readInt();
            // The cast keeps the low 16 bits as the field id, while the full int is still passed
            // to the readers.
            char c = (char) i2;
            if (c == 2) {
                str = ParcelUtil.readString(i2, parcel);
            } else if (c != 5) {
                ParcelUtil.skipUnknownField(i2, parcel);
            } else {
                googleSignInOptions = ParcelUtil.readParcelable(parcel, i2, GoogleSignInOptions.CREATOR);
            }
        }
        ParcelUtil.finishHeader(i, parcel);
        return new SignInConfiguration(str, googleSignInOptions);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // A typed array lets callers receive SignInConfiguration[] rather than Object[].
        return new SignInConfiguration[i];
    }
}
