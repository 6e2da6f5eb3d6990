/*
 * Holds a list of entry items and a list of link items and writes them into one framed Parcel
 * object as fields 1 and 2, the field numbers ListHolderCreator reads back.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.auth.EntryItem;
import app.auth.LinkItem;
import app.parcel.ParcelableBase;
import app.util2.ParcelHelper;

import java.util.ArrayList;
import java.util.List;

public final class ListHolder extends ParcelableBase {

    public static final Parcelable.Creator<ListHolder> CREATOR =
            new ListHolderCreator();
    public final List<EntryItem> entries;
    public final List<LinkItem> links;

    /**
     * A null argument becomes a new empty ArrayList, so entries and links are never null; a
     * non-null list is kept as the same instance.
     */
    public ListHolder(ArrayList entries, ArrayList links) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.links = links == null ? new ArrayList<>() : links;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelHelper.beginObjectHeader(20293, parcel);
        ParcelHelper.writeParcelableList(
                parcel, 1, this.entries, false);
        ParcelHelper.writeParcelableList(
                parcel, 2, this.links, false);
        ParcelHelper.finishObjectHeader(header, parcel);
    }
}
