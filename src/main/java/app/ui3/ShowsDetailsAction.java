/*
 * Navigation directions for the global show-details action, holding one integer id and six
 * optional strings in a raw map keyed show_id, show_title, show_desc, show_img, show_jour,
 * show_heure and show_anim. Callers put values straight into the public arguments map.
 * getArguments copies them into a Bundle and fills each absent key with -1 for the id or an empty
 * string for the texts. The typed getters read the map directly, so an absent string comes back
 * null, not empty. equals, hashCode and toString are built from those getters, combining the
 * fields in the same order.
 */
package app.ui3;

import android.os.Bundle;

import com.talnodor.slywebradio.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class ShowsDetailsAction implements NavDirections {
    /**
     * show_id must map to an Integer and the other keys to Strings; the casts in getArguments and
     * in the getters throw ClassCastException otherwise.
     */
    public final HashMap arguments = new HashMap<>();

    @Override
    public final int getActionId() {
        return R.id.action_global_showsDetails;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        // Every field follows the same present-or-default pattern, so the Bundle carries all seven
        // keys whatever was set.
        if (hashMap.containsKey("show_id")) {
            bundle.putInt("show_id", (Integer) hashMap.get("show_id"));
        } else {
            bundle.putInt("show_id", -1);
        }
        if (hashMap.containsKey("show_title")) {
            bundle.putString("show_title", (String) hashMap.get("show_title"));
        } else {
            bundle.putString("show_title", "");
        }
        if (hashMap.containsKey("show_desc")) {
            bundle.putString("show_desc", (String) hashMap.get("show_desc"));
        } else {
            bundle.putString("show_desc", "");
        }
        if (hashMap.containsKey("show_img")) {
            bundle.putString("show_img", (String) hashMap.get("show_img"));
        } else {
            bundle.putString("show_img", "");
        }
        if (hashMap.containsKey("show_jour")) {
            bundle.putString("show_jour", (String) hashMap.get("show_jour"));
        } else {
            bundle.putString("show_jour", "");
        }
        if (hashMap.containsKey("show_heure")) {
            bundle.putString("show_heure", (String) hashMap.get("show_heure"));
        } else {
            bundle.putString("show_heure", "");
        }
        if (hashMap.containsKey("show_anim")) {
            bundle.putString("show_anim", (String) hashMap.get("show_anim"));
        } else {
            bundle.putString("show_anim", "");
        }
        return bundle;
    }

    public final int getShowId() {
        // show_id must be present: an absent key gives null, and unboxing null throws
        // NullPointerException, which also applies to hashCode and toString since they call this.
        return (Integer) this.arguments.get("show_id");
    }

    public final String getShowTitle() {
        // Returns null for an absent key, whereas getArguments puts "" in its place.
        return (String) this.arguments.get("show_title");
    }

    public final String getShowDesc() {
        return (String) this.arguments.get("show_desc");
    }

    public final String getShowImg() {
        return (String) this.arguments.get("show_img");
    }

    public final String getShowJour() {
        return (String) this.arguments.get("show_jour");
    }

    public final String getShowHeure() {
        return (String) this.arguments.get("show_heure");
    }

    public final String getShowAnim() {
        return (String) this.arguments.get("show_anim");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ShowsDetailsAction.class != obj.getClass()) {
            return false;
        }
        ShowsDetailsAction showsDetailsAction = (ShowsDetailsAction) obj;
        // The ids are compared only when both maps hold one, which keeps getShowId from unboxing a
        // missing value.
        if (this.arguments.containsKey("show_id") != showsDetailsAction.arguments.containsKey("show_id") || (this.arguments.containsKey("show_id") && getShowId() != showsDetailsAction.getShowId())) {
            return false;
        }
        HashMap showsDetailsAction_arguments = showsDetailsAction.arguments;
        HashMap this_arguments = this.arguments;
        // Key presence is compared before the value, so a key mapped to null is not equal to an
        // absent key, even though both getters return null.
        if (this_arguments.containsKey("show_title") != showsDetailsAction_arguments.containsKey("show_title")) {
            return false;
        }
        // Null-aware comparison: two nulls match, and null against a non-null value does not.
        if (getShowTitle() != null) {
            if (!getShowTitle().equals(showsDetailsAction.getShowTitle())) {
                return false;
            }
        } else if (showsDetailsAction.getShowTitle() != null) {
            return false;
        }
        if (this_arguments.containsKey("show_desc") != showsDetailsAction_arguments.containsKey("show_desc")) {
            return false;
        }
        if (getShowDesc() != null) {
            if (!getShowDesc().equals(showsDetailsAction.getShowDesc())) {
                return false;
            }
        } else if (showsDetailsAction.getShowDesc() != null) {
            return false;
        }
        if (this_arguments.containsKey("show_img") != showsDetailsAction_arguments.containsKey("show_img")) {
            return false;
        }
        if (getShowImg() != null) {
            if (!getShowImg().equals(showsDetailsAction.getShowImg())) {
                return false;
            }
        } else if (showsDetailsAction.getShowImg() != null) {
            return false;
        }
        if (this_arguments.containsKey("show_jour") != showsDetailsAction_arguments.containsKey("show_jour")) {
            return false;
        }
        if (getShowJour() != null) {
            if (!getShowJour().equals(showsDetailsAction.getShowJour())) {
                return false;
            }
        } else if (showsDetailsAction.getShowJour() != null) {
            return false;
        }
        if (this_arguments.containsKey("show_heure") != showsDetailsAction_arguments.containsKey("show_heure")) {
            return false;
        }
        if (getShowHeure() != null) {
            if (!getShowHeure().equals(showsDetailsAction.getShowHeure())) {
                return false;
            }
        } else if (showsDetailsAction.getShowHeure() != null) {
            return false;
        }
        if (this_arguments.containsKey("show_anim") != showsDetailsAction_arguments.containsKey("show_anim")) {
            return false;
        }
        if (getShowAnim() != null) {
            if (!getShowAnim().equals(showsDetailsAction.getShowAnim())) {
                return false;
            }
        } else if (showsDetailsAction.getShowAnim() != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        // Each step computes h * 31 plus the next field's hash, with 0 for null: it starts from id
        // + 31, goes through the strings in field order and ends with the action id, wrapping on
        // int overflow.
        int showId = getShowId() + 31;
        int hashCode = (showId * 31) + (getShowTitle() != null ? getShowTitle().hashCode() : 0);
        int hashCode2 = (hashCode * 31) + (getShowDesc() != null ? getShowDesc().hashCode() : 0);
        int hashCode3 = (hashCode2 * 31) + (getShowImg() != null ? getShowImg().hashCode() : 0);
        int hashCode4 = (hashCode3 * 31) + (getShowJour() != null ? getShowJour().hashCode() : 0);
        int hashCode5 = (hashCode4 * 31) + (getShowHeure() != null ? getShowHeure().hashCode() : 0);
        if (getShowAnim() != null) {
            i = getShowAnim().hashCode();
        } else {
            i = 0;
        }
        return ((((hashCode5 * 31) + i) * 31) + getActionId());
    }

    @Override
    public final String toString() {
        // Absent strings print as null.
        return "ActionGlobalShowsDetails(actionId=" + getActionId() + "){showId=" + getShowId() + ", showTitle=" + getShowTitle() + ", showDesc=" + getShowDesc() + ", showImg=" + getShowImg() + ", showJour=" + getShowJour() + ", showHeure=" + getShowHeure() + ", showAnim=" + getShowAnim() + "}";
    }
}
