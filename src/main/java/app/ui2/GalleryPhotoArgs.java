package app.ui2;

import java.util.HashMap;

/**
 * Argument holder keyed by "galleryId". Equality, hashing and the string form depend only on that
 * entry.
 */
public final class GalleryPhotoArgs {
    public final HashMap arguments = new HashMap();

    public final int getGalleryId() {
        // Unboxing throws NullPointerException when "galleryId" is absent, and ClassCastException
        // when it is not an Integer.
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
                    // Two instances are equal only if both hold the key and their ids match.
                    if (this.arguments.containsKey("galleryId") != that.arguments.containsKey("galleryId")) {
                        return false;
                    } else {
                        return this.getGalleryId() == that.getGalleryId();
                    }
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // For a galleryId of 7 the hash is 38.
        return 31 + this.getGalleryId();
    }

    @Override
    public final String toString() {
        return "GalleryPhotoFragmentArgs{galleryId=" + this.getGalleryId() + "}";
    }
}
