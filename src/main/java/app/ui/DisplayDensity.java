/*
 * Caches the system display density, read once at class load.
 */
package app.ui;

import android.content.res.Resources;

public final class DisplayDensity {
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
}
