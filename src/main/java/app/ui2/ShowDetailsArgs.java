/*
 * Holds the show details screen's arguments in a map keyed by strings, with typed getters that
 * cast each value. Equality treats two instances as equal only when each key is present in both or
 * absent from both and the values match, with nulls handled. The hash combines the same values in
 * the same order with a factor of 31, so equal instances hash alike. The id getter unboxes, so
 * equals, hashCode and toString all need show_id to be present.
 */
package app.ui2;

import java.util.HashMap;

// Arguments of the show details screen, stored by key.
public final class ShowDetailsArgs {
    /**
     * Filled by callers and never copied; any value of the wrong type makes its getter throw
     * ClassCastException.
     */
    public final HashMap values;
    public ShowDetailsArgs() {
        this.values = new HashMap();
    }

    public String getShowAnim() {
        return (String)this.values.get("show_anim");
    }

    public String getShowDesc() {
        return (String)this.values.get("show_desc");
    }

    public String getShowHeure() {
        return (String)this.values.get("show_heure");
    }

    /**
     * A missing show_id makes get return null, and unboxing that throws NullPointerException; the
     * other getters return null for a missing key instead.
     */
    public int getShowId() {
        return (int)this.values.get("show_id");
    }

    public String getShowImg() {
        return (String)this.values.get("show_img");
    }

    public String getShowJour() {
        return (String)this.values.get("show_jour");
    }

    public String getShowTitle() {
        return (String)this.values.get("show_title");
    }

    @Override
    public boolean equals(final Object o) {
        final boolean b = false;
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final ShowDetailsArgs fragmentShowsDetailsArgs = (ShowDetailsArgs)o;
        // Each key is checked for presence first, then for its value. A key stored with a null
        // value therefore differs from a missing key, even though both getters return null. If
        // both instances lack show_id, the id comparison throws rather than returning.
        if (this.values.containsKey("show_id") == fragmentShowsDetailsArgs.values.containsKey("show_id")) {
            if (this.getShowId() != fragmentShowsDetailsArgs.getShowId()) {
                return false;
            }
            if (this.values.containsKey("show_title") == fragmentShowsDetailsArgs.values.containsKey("show_title")) {
                // Null-safe string comparison: two nulls match, and null against a value does not;
                // the same pattern repeats for every later key.
                if (this.getShowTitle() != null) {
                    if (!this.getShowTitle().equals(fragmentShowsDetailsArgs.getShowTitle())) {
                        return false;
                    }
                }
                else if (fragmentShowsDetailsArgs.getShowTitle() != null) {
                    return false;
                }
                if (this.values.containsKey("show_desc") == fragmentShowsDetailsArgs.values.containsKey("show_desc")) {
                    if (this.getShowDesc() != null) {
                        if (!this.getShowDesc().equals(fragmentShowsDetailsArgs.getShowDesc())) {
                            return false;
                        }
                    }
                    else if (fragmentShowsDetailsArgs.getShowDesc() != null) {
                        return false;
                    }
                    if (this.values.containsKey("show_img") == fragmentShowsDetailsArgs.values.containsKey("show_img")) {
                        if (this.getShowImg() != null) {
                            if (!this.getShowImg().equals(fragmentShowsDetailsArgs.getShowImg())) {
                                return false;
                            }
                        }
                        else if (fragmentShowsDetailsArgs.getShowImg() != null) {
                            return false;
                        }
                        if (this.values.containsKey("show_jour") == fragmentShowsDetailsArgs.values.containsKey("show_jour")) {
                            if (this.getShowJour() != null) {
                                if (!this.getShowJour().equals(fragmentShowsDetailsArgs.getShowJour())) {
                                    return false;
                                }
                            }
                            else if (fragmentShowsDetailsArgs.getShowJour() != null) {
                                return false;
                            }
                            if (this.values.containsKey("show_heure") == fragmentShowsDetailsArgs.values.containsKey("show_heure")) {
                                if (this.getShowHeure() != null) {
                                    if (!this.getShowHeure().equals(fragmentShowsDetailsArgs.getShowHeure())) {
                                        return false;
                                    }
                                }
                                else if (fragmentShowsDetailsArgs.getShowHeure() != null) {
                                    return false;
                                }
                                // The last key decides the result once all earlier keys have
                                // matched; b is always false.
                                if (this.values.containsKey("show_anim") == fragmentShowsDetailsArgs.values.containsKey("show_anim")) {
                                    if (this.getShowAnim() != null) {
                                        if (this.getShowAnim().equals(fragmentShowsDetailsArgs.getShowAnim())) {
                                            return true;
                                        }
                                        return b;
                                    }
                                    else {
                                        if (fragmentShowsDetailsArgs.getShowAnim() != null) {
                                            return false;
                                        }
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any key is present in one instance and absent from the other.
        return false;
    }

    @Override
    public int hashCode() {
        // Each missing or null string contributes 0 to the hash.
        int hashCode;
        if (this.getShowTitle() != null) {
            hashCode = this.getShowTitle().hashCode();
        }
        else {
            hashCode = 0;
        }
        int hashCode2;
        if (this.getShowDesc() != null) {
            hashCode2 = this.getShowDesc().hashCode();
        }
        else {
            hashCode2 = 0;
        }
        int hashCode3;
        if (this.getShowImg() != null) {
            hashCode3 = this.getShowImg().hashCode();
        }
        else {
            hashCode3 = 0;
        }
        int hashCode4;
        if (this.getShowJour() != null) {
            hashCode4 = this.getShowJour().hashCode();
        }
        else {
            hashCode4 = 0;
        }
        int hashCode5;
        if (this.getShowHeure() != null) {
            hashCode5 = this.getShowHeure().hashCode();
        }
        else {
            hashCode5 = 0;
        }
        int hashCode6;
        if (this.getShowAnim() != null) {
            hashCode6 = this.getShowAnim().hashCode();
        }
        else {
            hashCode6 = 0;
        }
        // Starts from id + 31, then multiplies the running value by 31 and adds each string hash
        // in turn, with int overflow wrapping. With id 1 and a title of "a" (hash 97), the first
        // two steps give (1 + 31) * 31 + 97 = 1089 before the four remaining fields are folded in.
        return ((((((this.getShowId() + 31) * 31 + hashCode) * 31 + hashCode2) * 31 + hashCode3) * 31 + hashCode4) * 31 + hashCode5) * 31 + hashCode6;
    }

    @Override
    public String toString() {
        // Prints all seven values through the getters, so it too throws when show_id is missing.
        return "FragmentShowsDetailsArgs{showId=" + this.getShowId() + ", showTitle=" + this.getShowTitle() + ", showDesc=" + this.getShowDesc() + ", showImg=" + this.getShowImg() + ", showJour=" + this.getShowJour() + ", showHeure=" + this.getShowHeure() + ", showAnim=" + this.getShowAnim() + "}";
    }
}
