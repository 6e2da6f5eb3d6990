/*
 * Wraps a SessionPrimary as an auth result, deriving a SessionSecondary from its entries and
 * taking its profile, and parcels the three objects as fields 1 to 3. SessionInfoCreator uses the
 * empty constructor and sets the public fields itself, so a parcelled copy keeps the stored
 * secondary rather than deriving it again.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.auth.AuthResult;
import app.auth.ProfileInfo;
import app.util2.ParcelHelper;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class SessionInfo implements AuthResult {

    public static final Parcelable.Creator<SessionInfo> CREATOR =
            new SessionInfoCreator();
    public SessionPrimary primary;
    public SessionSecondary secondary;
    public ProfileInfo tertiary;

    public SessionInfo(SessionPrimary s) {
        // A null SessionPrimary fails here, before its entries are read.
        Preconditions.checkNotNull(s);
        this.primary = s;
        List entries = s.entries;
        this.secondary = null;
        // Every entry with non-empty text overwrites secondary, so the last one wins: texts "a",
        // "", "b" give a SessionSecondary from the third entry's key and text. With no such entry
        // the flag-only constructor below is used.
        for (int i = 0; i < entries.size(); i++) {
            if (!TextUtils.isEmpty(((SessionEntry) entries.get(i)).text)) {
                this.secondary = new SessionSecondary(
                        ((SessionEntry) entries.get(i)).key,
                        ((SessionEntry) entries.get(i)).text,
                        s.enabled
                );
            }
        }
        if (this.secondary == null) {
            this.secondary = new SessionSecondary(s.enabled);
        }
        this.tertiary = s.profile;
    }

    @Override
    public final SessionPrimary getPrimary() {
        return this.primary;
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelHelper.beginObjectHeader(20293, parcel);
        ParcelHelper.writeParcelable(parcel, 1, this.primary, flags, false);
        ParcelHelper.writeParcelable(parcel, 2, this.secondary, flags, false);
        ParcelHelper.writeParcelable(
                parcel, 3, this.tertiary, flags, false);
        ParcelHelper.finishObjectHeader(header, parcel);
    }

    public SessionInfo() {
    }
}
