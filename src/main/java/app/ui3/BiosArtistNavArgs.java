/*
 * Navigation directions for the global action to the artist biography screen, carrying one
 * required string argument, artistName. The constructor stores it in a map, getArguments copies it
 * into the Bundle the navigation component reads, and equals, hashCode and toString all derive
 * from that map and the same action id.
 */
package app.ui3;

import android.os.Bundle;

import com.talnodor.slywebradio.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class BiosArtistNavArgs implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * A null name is rejected here, so every instance holds the artistName key.
     */
    public BiosArtistNavArgs(String artistName) {
        if (artistName != null) {
            this.arguments.put("artistName", artistName);
            return;
        }
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        if (hashMap.containsKey("artistName")) {
            bundle.putString("artistName", (String) hashMap.get("artistName"));
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.action_global_biosArtistFragment;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            BiosArtistNavArgs other = (BiosArtistNavArgs) obj;
            // Since every instance carries the key after construction, this check in practice
            // reduces to comparing the names.
            if (this.arguments.containsKey("artistName") != other.arguments.containsKey("artistName")) {
                return false;
            }
            return getArtistName() == null ? other.getArtistName() == null : getArtistName().equals(other.getArtistName());
        }
        return false;
    }

    public final String getArtistName() {
        return (String) this.arguments.get("artistName");
    }

    public final int hashCode() {
        // An empty name hashes to 0, giving (0 + 31) * 31 + actionId, that is 961 plus the action
        // id; equal names always give equal hashes.
        return (((getArtistName() != null ? getArtistName().hashCode() : 0) + 31) * 31) + R.id.action_global_biosArtistFragment;
    }

    public final String toString() {
        return "ActionGlobalBiosArtistFragment(actionId=" + R.id.action_global_biosArtistFragment + "){artistName=" + getArtistName() + "}";
    }
}
