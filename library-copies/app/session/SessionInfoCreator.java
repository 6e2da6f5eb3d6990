package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.auth.ProfileInfo;
import app.parcel.ParcelUtil;

public final class SessionInfoCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelUtil.readObjectHeader(parcel);
        SessionPrimary primary = null;
        SessionSecondary secondary = null;
        ProfileInfo profile = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    primary = ParcelUtil.createParcelable(
                            parcel, header, SessionPrimary.CREATOR);
                    break;
                case '\u0002':
                    secondary = ParcelUtil.createParcelable(
                            parcel, header, SessionSecondary.CREATOR);
                    break;
                case '\u0003':
                    profile = ParcelUtil.createParcelable(
                            parcel, header, ProfileInfo.CREATOR);
                    break;
                default:
                    ParcelUtil.skipUnknownField(header, parcel);
            }
        }

        ParcelUtil.validateObjectEnd(end, parcel);
        app.session.SessionInfo res = new app.session.SessionInfo();
        res.primary = primary;
        res.secondary = secondary;
        res.tertiary = profile;
        return res;
    }

    // Always returns an array of 'SessionInfo' instances
    public Object[] newArray(int size) {
        return new app.session.SessionInfo[size];
    }
}
