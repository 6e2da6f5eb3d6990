/*
 * Mutable holder of an untyped item list and an enabled flag that starts true.
 */
package app.core2;

import java.util.ArrayList;

public final class PlaylistState {
    public final ArrayList items = new ArrayList<>();
    public boolean enabled = true;
}
