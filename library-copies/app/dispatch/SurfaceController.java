/*
 * Forwards surface changes to the VideoFrameReleaseController it was built with: setSurface hands
 * over the given Surface, and clearSurface passes null in its place.
 */
package app.dispatch;

import android.view.Surface;

import app.player.MediaFormatInfo;
import common.SurfaceHolderInfo;

public final class SurfaceController {
    public final VideoFrameReleaseController player;
    public final FrameTimingState listener;

    public SurfaceController(VideoFrameReleaseController player, FrameTimingState listener) {
        this.player = player;
        this.listener = listener;
        MediaFormatInfo.Builder builder = new MediaFormatInfo.Builder();
        MediaFormatInfo info = new MediaFormatInfo(builder);
    }

    public final void clearSurface() {
        this.player.setSurface(null);
    }

    public final void setSurface(Surface surface, SurfaceHolderInfo holderInfo) {
        this.player.setSurface(surface);
    }
}
