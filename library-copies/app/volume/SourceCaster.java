/*
 * Casts the given object to ImageDecoder.Source; any other non-null type throws
 * ClassCastException.
 */
package app.volume;

import android.graphics.ImageDecoder;

public final class SourceCaster {
    public static void castToImageSource(Object source) {
        ImageDecoder.Source src = (ImageDecoder.Source) source;
    }
}
