/*
 * Holds a string value c and an array of SchemeData entries, each tying a UUID to a license server
 * URL, a mime type and a byte payload. The public constructor sorts the entries with compare
 * before storing them, and equals and hashCode then walk that array in its stored order. Both
 * classes are Parcelable, each with a writeToParcel whose field order matches its Parcel
 * constructor, and both cache their hash in a public int field.
 */
package app.player;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

public final class DrmInitData implements Comparator<DrmInitData.SchemeData>, Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, which reads the string value and the
     * typed SchemeData array in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<DrmInitData> CREATOR = new Parcelable.Creator<DrmInitData>() {
        @Override
        public final DrmInitData createFromParcel(Parcel parcel) {
            return new DrmInitData(parcel);
        }

        @Override
        public final DrmInitData[] newArray(int size) {
            return new DrmInitData[size];
        }
    };
    // Cached hash code; 0 until first computed.
    public int b;
    public final String c;
    /**
     * Sorted by compare when built through the public constructor; the Parcel constructor keeps
     * the order as read.
     */
    public final SchemeData[] schemeDatas;
    public final int schemeCount;

    public static final class SchemeData implements Parcelable {
        /**
         * Rebuilds entries through the Parcel constructor, reading two longs, two strings and a
         * byte array.
         */
        public static final Parcelable.Creator<SchemeData> CREATOR = new Parcelable.Creator<SchemeData>() {
            @Override
            public final SchemeData createFromParcel(Parcel parcel) {
                return new SchemeData(parcel);
            }

            @Override
            public final SchemeData[] newArray(int size) {
                return new SchemeData[size];
            }
        };

        public final byte[] data;
        // Cached hash code; 0 until first computed.
        public int a;
        public final String licenseServerUrl;
        public final String mimeType;
        public final UUID uuid;

        public SchemeData(UUID uuid, String licenseServerUrl, String mimeType, byte[] data) {
            // getClass() throws NullPointerException for a null uuid, so a null is rejected before
            // any field is set.
            uuid.getClass();
            this.uuid = uuid;
            this.licenseServerUrl = licenseServerUrl;
            mimeType.getClass();
            // The mime type is likewise rejected when null, then stored after passing through
            // ChatAdapter.normalizeMimeType.
            this.mimeType = ChatAdapter.normalizeMimeType(mimeType);
            this.data = data;
        }

        /**
         * True when this entry's UUID is the wildcard or equals the argument; a null argument
         * throws NullPointerException unless this entry is the wildcard.
         */
        public final boolean matches(UUID uuid) {
            return MediaConstants.WILDCARD_UUID.equals(this.uuid) || uuid.equals(this.uuid);
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof SchemeData)) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            SchemeData schemeData = (SchemeData) obj;
            int sdkInt = util.ConstantsHolder.sdkInt;
            // Compares all four fields, with the payload compared by content rather than by
            // reference.
            return Objects.equals(this.licenseServerUrl, schemeData.licenseServerUrl)
                    && Objects.equals(this.mimeType, schemeData.mimeType)
                    && Objects.equals(this.uuid, schemeData.uuid)
                    && Arrays.equals(this.data, schemeData.data);
        }

        @Override
        public final int hashCode() {
            // A hash that works out to 0 is recomputed on every call, since 0 also marks it as not
            // yet computed.
            if (this.a == 0) {
                int hashCode = this.uuid.hashCode() * 31;
                String url = this.licenseServerUrl;
                // Folds the UUID hash, the URL hash (0 when null) and the mime type through
                // PlayerPrefsAdapter.combineHash, then adds the payload's content hash.
                this.a =
                        PlayerPrefsAdapter.combineHash(
                                        (hashCode + (url == null ? 0 : url.hashCode())) * 31, 31,
                                        this.mimeType)
                                + Arrays.hashCode(this.data);
            }
            return this.a;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            UUID uuid = this.uuid;
            // The UUID goes out as its two 64-bit halves, most significant first, matching the two
            // readLong calls in the Parcel constructor.
            parcel.writeLong(uuid.getMostSignificantBits());
            parcel.writeLong(uuid.getLeastSignificantBits());
            parcel.writeString(this.licenseServerUrl);
            parcel.writeString(this.mimeType);
            parcel.writeByteArray(this.data);
        }

        public SchemeData(Parcel parcel) {
            this.uuid = new UUID(parcel.readLong(), parcel.readLong());
            this.licenseServerUrl = parcel.readString();
            String readString = parcel.readString();
            int sdkInt = util.ConstantsHolder.sdkInt;
            // The mime type is stored as read, without the normalization the public constructor
            // applies.
            this.mimeType = readString;
            this.data = parcel.createByteArray();
        }
    }

    public DrmInitData(String value, boolean copyArray, SchemeData... schemeDataArr) {
        this.c = value;
        if (copyArray) {
            // Cloning keeps the caller's array from being reordered by the in-place sort below.
            schemeDataArr = (SchemeData[]) schemeDataArr.clone();
        }
        this.schemeDatas = schemeDataArr;
        this.schemeCount = schemeDataArr.length;
        Arrays.sort(schemeDataArr, this);
    }

    // Returns a copy carrying the given value in c, or this instance if it is unchanged.
    public final DrmInitData c(String value) {
        int sdkInt = util.ConstantsHolder.sdkInt;
        // Passes false, so the new instance shares this instance's schemeDatas array rather than a
        // copy.
        return Objects.equals(this.c, value) ? this : new DrmInitData(value, false, this.schemeDatas);
    }

    @Override
    public final int compare(SchemeData first, SchemeData second) {
        UUID wildcard = MediaConstants.WILDCARD_UUID;
        // Returns 0 when both entries have the wildcard UUID and 1 when only the first does;
        // otherwise it uses the UUIDs' natural order.
        return wildcard.equals(first.uuid)
                ? wildcard.equals(second.uuid)
                        ? 0
                        : 1
                : first.uuid.compareTo(second.uuid);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, and compares the entry arrays element by element in their
        // stored order.
        if (obj != null && DrmInitData.class == obj.getClass()) {
            DrmInitData drmInitData = (DrmInitData) obj;
            String otherValue = drmInitData.c;
            int sdkInt = util.ConstantsHolder.sdkInt;
            return Objects.equals(this.c, otherValue)
                    && Arrays.equals(this.schemeDatas, drmInitData.schemeDatas);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (this.b == 0) {
            String value = this.c;
            // Combines the hash of c (0 when null) times 31 with the element-wise hash of the
            // entry array.
            this.b = (value == null ? 0 : value.hashCode()) * 31
                    + Arrays.hashCode(this.schemeDatas);
        }
        return this.b;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.c);
        // Writes c before the entries, the order the Parcel constructor reads them back in.
        parcel.writeTypedArray(this.schemeDatas, 0);
    }

    public DrmInitData(Parcel parcel) {
        this.c = parcel.readString();
        SchemeData[] readDatas = (SchemeData[]) parcel.createTypedArray(SchemeData.CREATOR);
        int sdkInt = util.ConstantsHolder.sdkInt;
        this.schemeDatas = readDatas;
        this.schemeCount = readDatas.length;
    }

    public DrmInitData() {
        throw null;
    }
}
