/*
 * Callback that receives a frame's presentation time, release time and both format objects.
 */
package app.dispatch;

import android.media.MediaFormat;

import media.TrackFormat;

public interface FrameReleaseListener {
    void onFrameAvailable(long presentationTimeUs, long releaseTimeNs, TrackFormat format, MediaFormat mediaFormat);
}
