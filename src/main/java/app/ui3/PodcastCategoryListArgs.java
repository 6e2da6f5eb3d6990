/*
 * Navigation directions for the global podcast-category-list action, carrying three optional
 * string arguments: id, name and description. Callers put values into the public map, and
 * getArguments copies them into a Bundle. equals and hashCode compare and hash the three values.
 */
package app.ui3;

import android.os.Bundle;

import com.talnodor.slywebradio.R;

import java.util.HashMap;

public final class PodcastCategoryListArgs implements androidx.navigation.NavDirections {
    public final HashMap arguments = new HashMap();

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Unset keys are written as empty strings, while a key set to null is copied as null.
        if (this.arguments.containsKey("id")) {
            bundle.putString("id", (String)this.arguments.get("id"));
        } else {
            bundle.putString("id", "");
        }

        if (this.arguments.containsKey("name")) {
            bundle.putString("name", (String)this.arguments.get("name"));
        } else {
            bundle.putString("name", "");
        }

        if (this.arguments.containsKey("description")) {
            bundle.putString("description", (String)this.arguments.get("description"));
        } else {
            bundle.putString("description", "");
        }

        return bundle;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && PodcastCategoryListArgs.class == object.getClass()) {
            PodcastCategoryListArgs that = (PodcastCategoryListArgs)object;
            // Each key's presence must match before its value is compared, so an explicit null and
            // an absent key are not equal.
            if (this.arguments.containsKey("id") != that.arguments.containsKey("id")) {
                return false;
            } else if (this.getId() != null) {
                if (!this.getId().equals(that.getId())) {
                    return false;
                }
            } else if (that.getId() != null) {
                return false;
            }

            if (this.arguments.containsKey("name") != that.arguments.containsKey("name")) {
                return false;
            } else {
                if (this.getName() != null) {
                    if (!this.getName().equals(that.getName())) {
                        return false;
                    }
                } else if (that.getName() != null) {
                    return false;
                }

                if (this.arguments.containsKey("description") != that.arguments.containsKey("description")) {
                    return false;
                } else {
                    if (this.getDescription() != null) {
                        if (!this.getDescription().equals(that.getDescription())) {
                            return false;
                        }
                    } else if (that.getDescription() != null) {
                        return false;
                    }

                    // All three keys agree in both presence and value.
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public int getActionId() {
        return R.id.action_global_podcastCategoryList;
    }

    /**
     * Returns null when the key is unset. A non-String value throws ClassCastException on the
     * cast.
     */
    public String getDescription() {
        return (String)this.arguments.get("description");
    }

    public String getId() {
        return (String)this.arguments.get("id");
    }

    public String getName() {
        return (String)this.arguments.get("name");
    }

    /**
     * Combines id, name and description with multiplier 31, counting null as 0, then adds a fixed
     * constant. With all three null, the running result goes 1, 31, 961, 29791, and times 31 gives
     * 923521 before the constant.
     */
    public int hashCode() {
        int result = 1;
        result = result * 31 + (this.getId() != null ? this.getId().hashCode() : 0);
        result = result * 31 + (this.getName() != null ? this.getName().hashCode() : 0);
        result = result * 31 + (this.getDescription() != null ? this.getDescription().hashCode() : 0);
        return result * 31 + 2131361873;
    }

    /**
     * Lists the action and each of the three values, printing null for unset ones.
     */
    public String toString() {
        return "ActionGlobalPodcastCategoryList(actionId=" + 2131361873 + "){id=" + this.getId() + ", name=" + this.getName() + ", description=" + this.getDescription() + "}";
    }
}
