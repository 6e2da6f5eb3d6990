/*
 * Holds navigation arguments for a gallery photo screen in a map, with equality based on the
 * galleryId entry.
 */
package app.ui2;

import java.util.HashMap;

public final class GalleryPhotoArgs {
    /**
     * Keyed by argument name; only galleryId is read here, and it must hold an Integer.
     */
    public final HashMap arguments = new HashMap();

    public final int getGalleryId() {
        // Unboxes the stored Integer, so the key must be present.
        return (Integer) this.arguments.get("galleryId");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else {
            if (object != null) {
                Class objectClass = object.getClass();
                if (GalleryPhotoArgs.class == objectClass) {
                    GalleryPhotoArgs that = (GalleryPhotoArgs) object;
                    // Equal when both lack the key, or both hold it with the same id.
                    if (this.arguments.containsKey("galleryId") != that.arguments.containsKey("galleryId")) {
                        return false;
                    } else {
                        return !this.arguments.containsKey("galleryId") || this.getGalleryId() == that.getGalleryId();
                    }
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Derived from the id alone: galleryId 7 gives 38.
        return 31 + this.getGalleryId();
    }

    @Override
    public final String toString() {
        return "GalleryPhotoFragmentArgs{galleryId=" + this.getGalleryId() + "}";
    }
}
