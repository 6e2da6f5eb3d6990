/*
 * Navigation directions for the global news-list action, carrying four optional string arguments:
 * id, name, coverUrl and headerImg. Callers put values into the public arguments map. getArguments
 * turns them into a Bundle for the navigation call, and equals and hashCode compare direction
 * objects by their argument values. The getters read straight from the map, so a key that was
 * never set reads as null.
 */
package app.ui3;

import android.os.Bundle;

import com.talnodor.slywebradio.R;

import java.util.HashMap;

public final class NewsListArgs implements androidx.navigation.NavDirections {
    /**
     * Raw map keyed by argument name. Every getter casts its value to String, so storing any other
     * type makes that getter throw ClassCastException.
     */
    public final HashMap arguments = new HashMap();

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // A key that was never put becomes an empty string in the bundle. A key put with a null
        // value is copied as null, so the receiver sees "" and null as different cases.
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

        if (this.arguments.containsKey("coverUrl")) {
            bundle.putString("coverUrl", (String)this.arguments.get("coverUrl"));
        } else {
            bundle.putString("coverUrl", "");
        }

        if (this.arguments.containsKey("headerImg")) {
            bundle.putString("headerImg", (String)this.arguments.get("headerImg"));
        } else {
            bundle.putString("headerImg", "");
        }

        return bundle;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && NewsListArgs.class == object.getClass()) {
            NewsListArgs that = (NewsListArgs)object;
            // Presence of each key is compared before its value. A map holding "id" mapped to null
            // is therefore not equal to one without "id", even though both getters return null.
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

                if (this.arguments.containsKey("coverUrl") != that.arguments.containsKey("coverUrl")) {
                    return false;
                } else {
                    if (this.getCoverUrl() != null) {
                        if (!this.getCoverUrl().equals(that.getCoverUrl())) {
                            return false;
                        }
                    } else if (that.getCoverUrl() != null) {
                        return false;
                    }

                    if (this.arguments.containsKey("headerImg") != that.arguments.containsKey("headerImg")) {
                        return false;
                    } else {
                        if (this.getHeaderImg() != null) {
                            if (!this.getHeaderImg().equals(that.getHeaderImg())) {
                                return false;
                            }
                        } else if (that.getHeaderImg() != null) {
                            return false;
                        }

                        // Reached only when all four keys match in both presence and value.
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public int getActionId() {
        return R.id.action_global_newsList;
    }

    public String getCoverUrl() {
        return (String)this.arguments.get("coverUrl");
    }

    public String getHeaderImg() {
        return (String)this.arguments.get("headerImg");
    }

    public String getId() {
        return (String)this.arguments.get("id");
    }

    public String getName() {
        return (String)this.arguments.get("name");
    }

    /**
     * Folds the four values in a fixed order using the usual 31 multiplier, counting null as 0,
     * then adds a fixed constant. With every value null, the running result goes 1, 31, 961,
     * 29791, 923521, and times 31 gives 28629151 before the constant. Presence is not hashed,
     * which stays consistent with equals because equal objects have equal values.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = result * 31 + (this.getId() != null ? this.getId().hashCode() : 0);
        result = result * 31 + (this.getName() != null ? this.getName().hashCode() : 0);
        result = result * 31 + (this.getCoverUrl() != null ? this.getCoverUrl().hashCode() : 0);
        result = result * 31 + (this.getHeaderImg() != null ? this.getHeaderImg().hashCode() : 0);
        return result * 31 + 2131361871;
    }

    /**
     * Names the action and lists all four values, printing null for any unset key.
     */
    public String toString() {
        return "ActionGlobalNewsList(actionId=" + 2131361871 + "){id=" + this.getId() + ", name=" + this.getName() + ", coverUrl=" + this.getCoverUrl() + ", headerImg=" + this.getHeaderImg() + "}";
    }
}
