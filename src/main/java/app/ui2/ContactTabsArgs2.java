/*
 * Holds navigation arguments in a map and exposes its "mode" entry, and bases equality, hashing
 * and text form on that entry alone.
 */
package app.ui2;

import java.util.HashMap;

public final class ContactTabsArgs2 {
    public final HashMap arguments = new HashMap();
    public final String getMode() {
        return (String) arguments.get("mode");
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && ContactTabsArgs2.class == o.getClass()) {
            ContactTabsArgs2 mainActivityArgs = (ContactTabsArgs2) o;
            // Key presence is compared on its own, so a missing "mode" is not equal to one mapped
            // to null, though getMode returns null for both.
            if (arguments.containsKey("mode") != mainActivityArgs.arguments.containsKey("mode")) {
                return false;
            }
            return getMode() == null ? mainActivityArgs.getMode() == null : getMode().equals(mainActivityArgs.getMode());
        } else {
            return false;
        }
    }
    @Override
    public final int hashCode() {
        // An absent or null mode hashes to 31 in either case, so objects that are equal still
        // share a hash.
        return 31 + (getMode() != null ? getMode().hashCode() : 0);
    }
    @Override
    public final String toString() {
        return "FragmentContactTabsArgs{mode=" + getMode() + "}";
    }
}
