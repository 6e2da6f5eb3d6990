package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.auth.EntryItem;
import app.auth.LinkItem;
import app.parcel.ParcelUtil;

import java.util.ArrayList;

public final class ListHolderCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelUtil.readObjectHeader(parcel);
        ArrayList entries = null;
        ArrayList links = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    entries = ParcelUtil.createTypedList(
                            parcel, header, EntryItem.CREATOR);
                    break;
                case '\u0002':
                    links = ParcelUtil.createTypedList(
                            parcel, header, LinkItem.CREATOR);
                    break;
                default:
                    ParcelUtil.skipUnknownField(header, parcel);
            }
        }

        ParcelUtil.validateObjectEnd(end, parcel);
        return new ListHolder(entries, links);
    }

    // Always returns an array of 'ListHolder' instances
    public Object[] newArray(int size) {
        return new ListHolder[size];
    }
}
