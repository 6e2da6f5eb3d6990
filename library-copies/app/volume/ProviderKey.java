/*
 * Key made of a name and two integers. Two keys are equal when their names match under
 * TextUtils.equals, so two nulls match, and their length values match. Position values are
 * compared as well, but only when both are zero or more. hashCode uses only name and length, the
 * fields every comparison checks, so equal keys share a hash.
 */
package app.volume;

import android.text.TextUtils;

import java.util.Objects;

public class ProviderKey {
    public final String name;
    public final int position;
    public final int length;

    public ProviderKey(String name, int position, int length) {
        this.name = name;
        this.position = position;
        this.length = length;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProviderKey)) {
            return false;
        }
        ProviderKey other = (ProviderKey) obj;
        int otherPosition = other.length;
        String otherName = other.name;
        int otherLength = other.position;
        int myPosition = this.length;
        String myName = this.name;
        int myLength = this.position;
        // Example: with equal name and length, positions -1 and 7 compare equal, while positions 3
        // and 7 do not.
        if (myLength >= 0 && otherLength >= 0) {
            return TextUtils.equals(myName, otherName) && myLength == otherLength && myPosition == otherPosition;
        }
        return TextUtils.equals(myName, otherName) && myPosition == otherPosition;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name, Integer.valueOf(this.length));
    }
}
