/*
 * Holds a fragment's arguments in a raw map and compares them by the artistName entry alone: equal
 * objects need the key present on both or on neither, and equal values, while the hash depends on
 * the value only.
 */
package app.ui2;

import java.util.HashMap;

public final class BiosArtistFragmentArgs {
    public final HashMap arguments = new HashMap();

    public final String getArtistName() {
        return (String) this.arguments.get("artistName");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || BiosArtistFragmentArgs.class != object.getClass()) {
            return false;
        }
        BiosArtistFragmentArgs biosArtistFragmentArgs = (BiosArtistFragmentArgs) object;
        if (this.arguments.containsKey("artistName") != biosArtistFragmentArgs.arguments.containsKey("artistName")) {
            return false;
        }
        // A missing key and a key mapped to null both read as null here, but the containsKey check
        // above has already told them apart, so such a pair is unequal even though both hash to
        // 31.
        if (getArtistName() == null ? biosArtistFragmentArgs.getArtistName() == null : getArtistName().equals(biosArtistFragmentArgs.getArtistName())) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 31 + (getArtistName() != null ? getArtistName().hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "BiosArtistFragmentArgs{artistName=" + getArtistName() + "}";
    }
}
