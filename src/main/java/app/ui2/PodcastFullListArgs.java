/*
 * Holds navigation arguments for the full podcast list in a map keyed by section_id. getSectionId
 * unboxes the stored Integer. equals treats two holders as equal when both lack the key, or when
 * both hold the same id.
 */
package app.ui2;

import java.util.HashMap;

public final class PodcastFullListArgs {
    public final HashMap arguments = new HashMap();

    public final int getSectionId() {
        return ((Integer) this.arguments.get("section_id")).intValue();
    }

    public final boolean equals(Object object) {
        if (this != object) {
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            PodcastFullListArgs that = (PodcastFullListArgs) object;
            if (this.arguments.containsKey("section_id") != that.arguments.containsKey("section_id")) {
                return false;
            }
            return !this.arguments.containsKey("section_id") || getSectionId() == that.getSectionId();
        }
        return true;
    }

    /**
     * The hash is 31 plus the id, so id 5 gives 36 and equal holders get equal hashes.
     */
    public final int hashCode() {
        return getSectionId() + 31;
    }

    public final String toString() {
        return "FragmentPodcastFullListArgs{sectionId=" + getSectionId() + "}";
    }
}
