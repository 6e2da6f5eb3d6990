/*
 * Immutable pair of display flags together with the system display density, read once when each
 * instance is created.
 */
package app.ui;

import android.content.res.Resources;

public final class DisplayConfig {
    public final float density = Resources.getSystem().getDisplayMetrics().density;
    public final boolean compactMode;
    public final boolean darkMode;

    public DisplayConfig(boolean compactMode, boolean darkMode) {
        this.compactMode = compactMode;
        this.darkMode = darkMode;
    }
}
