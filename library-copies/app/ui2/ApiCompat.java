/*
 * Wraps two platform calls as static helpers: one sets the audio underrun count on a playback
 * metrics builder, and one applies a surface transaction on the next draw.
 */
package app.ui2;

import android.media.metrics.PlaybackMetrics;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

public final class ApiCompat {
    public static void setUnderrunCount(PlaybackMetrics.Builder builder, int i) {
        builder.setAudioUnderrunCount(i);
    }

    public static void applyTransaction(AttachedSurfaceControl attachedSurfaceControl, SurfaceControl.Transaction transaction) {
        attachedSurfaceControl.applyTransactionOnDraw(transaction);
    }
}
