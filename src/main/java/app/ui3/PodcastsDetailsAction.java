/*
 * Navigation directions for the global podcast-details action, with one optional integer podcast
 * id held in a map. getArguments turns the map into a Bundle and uses -1 when no id was set.
 * Equality, hash and the text form come from the action id and the podcast id.
 */
package app.ui3;

import android.os.Bundle;

import com.talnodor.slywebradio.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class PodcastsDetailsAction implements NavDirections {
    /**
     * Raw map that holds the id as an Integer under "podcast_id"; setPodcastId is the typed way to
     * fill it.
     */
    public final HashMap arguments = new HashMap<>();

    @Override
    public final int getActionId() {
        return R.id.action_global_podcastsDetails;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        if (hashMap.containsKey("podcast_id")) {
            bundle.putInt("podcast_id", (Integer) hashMap.get("podcast_id"));
        } else {
            bundle.putInt("podcast_id", -1);
        }
        return bundle;
    }

    public final int getPodcastId() {
        // An unset id reads as -1, matching getArguments.
        // equals, hashCode and toString all call this.
        Integer id = (Integer) this.arguments.get("podcast_id");
        return id != null ? id : -1;
    }

    public final void setPodcastId(int i) {
        this.arguments.put("podcast_id", Integer.valueOf(i));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PodcastsDetailsAction.class != obj.getClass()) {
            return false;
        }
        PodcastsDetailsAction podcastsDetailsAction = (PodcastsDetailsAction) obj;
        // An id set to -1 and an unset id both read as -1, but containsKey tells them apart, so
        // those two actions are not equal.
        if (this.arguments.containsKey("podcast_id") != podcastsDetailsAction.arguments.containsKey("podcast_id") || getPodcastId() != podcastsDetailsAction.getPodcastId()) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: id 7 gives (7 + 31) * 31 = 1178, plus the action id; int overflow wraps
        // silently.
        return (getPodcastId() + 31) * 31 + getActionId();
    }

    @Override
    public final String toString() {
        return "ActionGlobalPodcastsDetails(actionId=" + getActionId() + "){podcastId=" + getPodcastId() + "}";
    }
}
