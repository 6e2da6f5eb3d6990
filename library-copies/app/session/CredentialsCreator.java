package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelUtil;

public final class CredentialsCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        int header = ParcelUtil.readObjectHeader(parcel);
        String token = null;
        String profileId = null;
        boolean guest = false;
        while (parcel.dataPosition() < header) {
            int field = parcel.readInt();
            switch ((char) field) {
                case '\u0001':
                    token = ParcelUtil.createString(field, parcel);
                    break;
                case '\u0002':
                    profileId = ParcelUtil.createString(field, parcel);
                    break;
                case '\u0003':
                    guest = ParcelUtil.readBoolean(field, parcel);
                    break;
                default:
                    ParcelUtil.skipUnknownField(field, parcel);
                    break;
            }
        }
        ParcelUtil.validateObjectEnd(header, parcel);
        return new app.session.SessionSecondary(token, profileId, guest);
    }

    public Object[] newArray(int length) {
        return new app.session.SessionSecondary[length];
    }
}
