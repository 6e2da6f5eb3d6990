/*
 * Holds the photo viewer's arguments in a string-keyed map under "photo_url", "caption",
 * "location", "date" and "photo_id", with typed getters that cast each value. equals compares
 * every key both for presence and for value, hashCode folds the same five values in order, and
 * toString prints them all.
 */
package app.ui2;

import java.util.HashMap;

public final class PhotoViewerArgs {
    /**
     * Filled by callers. The getters cast on read, so a value of another type throws
     * ClassCastException, and photo_id is unboxed to an int.
     */
    public final HashMap values = new HashMap();

    public String getPhotoUrl() {
        return (String) values.get("photo_url");
    }

    public String getCaption() {
        return (String) values.get("caption");
    }

    public String getLocation() {
        return (String) values.get("location");
    }

    public String getDate() {
        return (String) values.get("date");
    }

    public int getPhotoId() {
        return (int) values.get("photo_id");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        PhotoViewerArgs that = (PhotoViewerArgs) obj;
        // Presence is compared as well as value, so a map holding "caption" mapped to null is not
        // equal to one without "caption", even though both getters return null.
        if (values.containsKey("photo_url") != that.values.containsKey("photo_url")) return false;
        if (getPhotoUrl() != null ? !getPhotoUrl().equals(that.getPhotoUrl()) : that.getPhotoUrl() != null)
            return false;
        if (values.containsKey("caption") != that.values.containsKey("caption")) return false;
        if (getCaption() != null ? !getCaption().equals(that.getCaption()) : that.getCaption() != null)
            return false;
        if (values.containsKey("location") != that.values.containsKey("location")) return false;
        if (getLocation() != null ? !getLocation().equals(that.getLocation()) : that.getLocation() != null)
            return false;
        if (values.containsKey("date") != that.values.containsKey("date")) return false;
        if (getDate() != null ? !getDate().equals(that.getDate()) : that.getDate() != null)
            return false;
        if (values.containsKey("photo_id") != that.values.containsKey("photo_id")) return false;
        // The ids are compared only when both maps hold "photo_id".
        return !values.containsKey("photo_id") || getPhotoId() == that.getPhotoId();
    }

    @Override
    public int hashCode() {
        // Each null string adds 0. With every string null and photo id 7, the result goes 31, 961,
        // 29791, 923521, then 28629151 + 7 = 28629158.
        int __result = 31 + (getPhotoUrl() != null ? getPhotoUrl().hashCode() : 0);
        __result = 31 * __result + (getCaption() != null ? getCaption().hashCode() : 0);
        __result = 31 * __result + (getLocation() != null ? getLocation().hashCode() : 0);
        __result = 31 * __result + (getDate() != null ? getDate().hashCode() : 0);
        __result = 31 * __result + getPhotoId();
        return __result;
    }

    @Override
    public String toString() {
        return "PhotoViewerFragmentArgs{" +
                "photoUrl=" + getPhotoUrl() +
                ", caption=" + getCaption() +
                ", location=" + getLocation() +
                ", date=" + getDate() +
                ", photoId=" + getPhotoId() +
                "}";
    }
}
