/*
 * Carries the navigation arguments for the shows-to-details action. The values sit in a map keyed
 * by argument name, and getArguments turns them into a Bundle. Typed getters read the same map,
 * and equals, hashCode and toString are built from those getters.
 */
package app.ui2;

import android.os.Bundle;

import com.talnodor.slywebradio.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class ShowsToDetailsAction implements NavDirections {
    /**
     * Keys are show_id (an Integer) and show_title, show_desc, show_img, show_jour, show_heure and
     * show_anim (Strings). Each value is cast to that type when read.
     */
    public final HashMap args;

    public ShowsToDetailsAction() {
        this.args = new HashMap();
    }

    @Override
    public final Bundle getArguments() {
        // Every key is always written to the Bundle, so the destination never finds one missing.
        Bundle bundle = new Bundle();
        if (this.args.containsKey("show_id")) {
            bundle.putInt("show_id", ((Integer) this.args.get("show_id")).intValue());
        } else {
            // An absent show_id is sent as -1, and an absent string argument is sent as an empty
            // string.
            bundle.putInt("show_id", -1);
        }
        if (this.args.containsKey("show_title")) {
            bundle.putString("show_title", (String) this.args.get("show_title"));
        } else {
            bundle.putString("show_title", "");
        }
        if (this.args.containsKey("show_desc")) {
            bundle.putString("show_desc", (String) this.args.get("show_desc"));
        } else {
            bundle.putString("show_desc", "");
        }
        if (this.args.containsKey("show_img")) {
            bundle.putString("show_img", (String) this.args.get("show_img"));
        } else {
            bundle.putString("show_img", "");
        }
        if (this.args.containsKey("show_jour")) {
            bundle.putString("show_jour", (String) this.args.get("show_jour"));
        } else {
            bundle.putString("show_jour", "");
        }
        if (this.args.containsKey("show_heure")) {
            bundle.putString("show_heure", (String) this.args.get("show_heure"));
        } else {
            bundle.putString("show_heure", "");
        }
        if (this.args.containsKey("show_anim")) {
            bundle.putString("show_anim", (String) this.args.get("show_anim"));
        } else {
            bundle.putString("show_anim", "");
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.action_shows_to_showsDetails;
    }

    /**
     * show_id must be present, because the stored Integer is unboxed. hashCode and toString also
     * call this getter, so they share that requirement.
     */
    public final int getShowId() {
        return ((Integer) this.args.get("show_id")).intValue();
    }

    public final String getShowTitle() {
        // Unlike getArguments, this getter and the other string getters return null for an absent
        // key instead of an empty string.
        return (String) this.args.get("show_title");
    }

    public final String getShowDesc() {
        return (String) this.args.get("show_desc");
    }

    public final String getShowImg() {
        return (String) this.args.get("show_img");
    }

    public final String getShowJour() {
        return (String) this.args.get("show_jour");
    }

    public final String getShowHeure() {
        return (String) this.args.get("show_heure");
    }

    public final String getShowAnim() {
        return (String) this.args.get("show_anim");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ShowsToDetailsAction showsToDetailsAction = (ShowsToDetailsAction) obj;
        // For each key, equals first compares whether both maps contain it, then compares the
        // values. A key mapped to null on one side and absent on the other is therefore unequal,
        // even though both getters return null.
        if (this.args.containsKey("show_id") != showsToDetailsAction.args.containsKey("show_id") || (this.args.containsKey("show_id") && getShowId() != showsToDetailsAction.getShowId()) || this.args.containsKey("show_title") != showsToDetailsAction.args.containsKey("show_title")) {
            return false;
        }
        if (getShowTitle() == null ? showsToDetailsAction.getShowTitle() != null : !getShowTitle().equals(showsToDetailsAction.getShowTitle())) {
            return false;
        }
        if (this.args.containsKey("show_desc") != showsToDetailsAction.args.containsKey("show_desc")) {
            return false;
        }
        if (getShowDesc() == null ? showsToDetailsAction.getShowDesc() != null : !getShowDesc().equals(showsToDetailsAction.getShowDesc())) {
            return false;
        }
        if (this.args.containsKey("show_img") != showsToDetailsAction.args.containsKey("show_img")) {
            return false;
        }
        if (getShowImg() == null ? showsToDetailsAction.getShowImg() != null : !getShowImg().equals(showsToDetailsAction.getShowImg())) {
            return false;
        }
        if (this.args.containsKey("show_jour") != showsToDetailsAction.args.containsKey("show_jour")) {
            return false;
        }
        if (getShowJour() == null ? showsToDetailsAction.getShowJour() != null : !getShowJour().equals(showsToDetailsAction.getShowJour())) {
            return false;
        }
        if (this.args.containsKey("show_heure") != showsToDetailsAction.args.containsKey("show_heure")) {
            return false;
        }
        if (getShowHeure() == null ? showsToDetailsAction.getShowHeure() != null : !getShowHeure().equals(showsToDetailsAction.getShowHeure())) {
            return false;
        }
        if (this.args.containsKey("show_anim") != showsToDetailsAction.args.containsKey("show_anim")) {
            return false;
        }
        return getShowAnim() == null ? showsToDetailsAction.getShowAnim() == null : getShowAnim().equals(showsToDetailsAction.getShowAnim());
    }

    public final int hashCode() {
        // Uses the usual 31-multiplier hash. Each null string adds 0, and the action id is folded
        // in last.
        return ((((((((((((((getShowId() + 31) * 31) + (getShowTitle() != null ? getShowTitle().hashCode() : 0)) * 31) + (getShowDesc() != null ? getShowDesc().hashCode() : 0)) * 31) + (getShowImg() != null ? getShowImg().hashCode() : 0)) * 31) + (getShowJour() != null ? getShowJour().hashCode() : 0)) * 31) + (getShowHeure() != null ? getShowHeure().hashCode() : 0)) * 31) + (getShowAnim() != null ? getShowAnim().hashCode() : 0)) * 31) + R.id.action_shows_to_showsDetails;
    }

    public final String toString() {
        // Prints the values returned by the getters, so absent strings appear as null rather than
        // as the empty defaults of getArguments.
        return "ActionShowsToShowsDetails(actionId=2131361904){showId=" + getShowId() + ", showTitle=" + getShowTitle() + ", showDesc=" + getShowDesc() + ", showImg=" + getShowImg() + ", showJour=" + getShowJour() + ", showHeure=" + getShowHeure() + ", showAnim=" + getShowAnim() + "}";
    }
}
