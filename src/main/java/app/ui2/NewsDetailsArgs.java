/*
 * Argument holder whose only key is "newsId", stored as an Integer in the map. getNewsId unboxes
 * that value, so it, hashCode and toString all require the key to be present.
 */
package app.ui2;

import java.util.HashMap;

public final class NewsDetailsArgs {

    public final HashMap arguments = new HashMap();

    public final int getNewsId() {
        return ((Integer) this.arguments.get("newsId")).intValue();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        NewsDetailsArgs that = (NewsDetailsArgs) object;
        if (this.arguments.containsKey("newsId") != that.arguments.containsKey("newsId")) {
            return false;
        }
        // Two holders without the key are equal. Otherwise the ids decide.
        return !this.arguments.containsKey("newsId") || getNewsId() == that.getNewsId();
    }

    @Override
    public final int hashCode() {
        // For example, id 7 gives 38.
        return 31 + getNewsId();
    }

    @Override
    public final String toString() {
        return "FragmentNewsDetailsArgs{newsId=" + getNewsId() + "}";
    }
}
