/*
 * Decides what to do with each video frame: release it now, schedule it, drop or skip it, or wait,
 * and keeps the state that decision needs. evaluateFrame turns the gap between the frame and the
 * playback position into a release time on the nanoTime clock. It smooths that time against the
 * frame cadence tracked in DisplaySync and snaps it to the display's vsync grid. start and stop
 * turn display listening on and off, while mode, deadline and forcedRelease control early release.
 * setFrameRate, setSurface and setPlaybackSpeed reset the cadence state each of them affects.
 */
package app.dispatch;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Surface;

import checks.Assertions;

import decoder.DecoderStats;

import source.SampleSource;

import util.ClockSource;
import util.ConstantsHolder;

public final class VideoFrameReleaseController {
    public final DisplaySync displaySync;
    public boolean forcedRelease;
    /**
     * Frame time last fed into cadence tracking, so evaluating the same frame again does not count
     * it twice.
     */
    public long lastInputTime = -9223372036854775807L;
    public final FrameOwner owner;
    public boolean started;
    /**
     * Early-release policy from 0 to 3, read by evaluateFrame, which throws on any other value;
     * limitMode can only lower it.
     */
    public int mode = 0;
    /**
     * Position seen on the first evaluateFrame call; no release time is computed while the
     * position still equals it.
     */
    public long baseTimeUs = -9223372036854775807L;
    public long startTime;
    public float playbackSpeed = 1.0f;
    public ClockSource clock = ClockSource.DEFAULT;
    /**
     * Time in the clock's elapsed milliseconds until which isReadyToRelease reports true; unset
     * means no deadline.
     */
    public long deadline = -9223372036854775807L;

    /**
     * Outputs of evaluateFrame: presentationTimeUs receives the early time in microseconds, and
     * releaseTimeUs receives the release time in nanoTime nanoseconds.
     */
    public static final class FrameTimestamps {
        public long presentationTimeUs = -9223372036854775807L;
        public long releaseTimeUs = -9223372036854775807L;
    }

    public VideoFrameReleaseController(Context context, FrameOwner frameOwner) {
        this.owner = frameOwner;
        this.displaySync = new DisplaySync(context);
    }

    // Decides how the frame is handled; the returned code selects the action taken by the caller.
    public final int evaluateFrame(long frameTimeUs, long positionUs, long elapsedRealtimeUs, long outputStreamStartPositionUs, boolean isLastFrame, FrameTimestamps frameTimestamps) {
        // Both outputs start unset, so a caller reading them after an early return sees no stale
        // values.
        frameTimestamps.presentationTimeUs = -9223372036854775807L;
        frameTimestamps.releaseTimeUs = -9223372036854775807L;
        if (this.baseTimeUs == -9223372036854775807L) {
            this.baseTimeUs = positionUs;
        }
        // Cadence tracking runs once per distinct frame time; repeated calls for the same frame
        // skip it.
        if (this.lastInputTime != frameTimeUs) {
            DisplaySync displaySync = this.displaySync;
            long lastFrameCount = displaySync.lastFrameCount;
            // Once a release time has been recorded for the previous frame, that frame becomes the
            // anchor later projections count from.
            if (lastFrameCount != -1L) {
                displaySync.lastSyncedFrameCount = lastFrameCount;
                displaySync.lastSyncedTimeNs = displaySync.lastAdjustedTimeNs;
            }
            displaySync.frameCount += 1L;
            FrameTimeTracker frameTimeTracker = displaySync.frameTracker;
            long frameTimeNs = frameTimeUs * 1000L;
            frameTimeTracker.current.onNextFrame(frameTimeNs);
            if (frameTimeTracker.current.isSynced()) {
                frameTimeTracker.switching = false;
            } else if (frameTimeTracker.lastFrameTimeNs != -9223372036854775807L) {
                if (frameTimeTracker.switching) {
                    FrameTimeTracker.FrameWindow candidate = frameTimeTracker.candidate;
                    long candidateFrames = candidate.frameCount;
                    // Outlier flags form a 15-slot ring indexed by (frameCount - 1) % 15, so the
                    // 16th frame uses slot 0; an empty window has no latest flag.
                    if (candidateFrames == 0L ? false : candidate.outlierFlags[(int) ((candidateFrames - 1L) % 15L)]) {
                        frameTimeTracker.candidate.reset();
                        frameTimeTracker.candidate.onNextFrame(frameTimeTracker.lastFrameTimeNs);
                    }
                } else {
                    frameTimeTracker.candidate.reset();
                    frameTimeTracker.candidate.onNextFrame(frameTimeTracker.lastFrameTimeNs);
                }
                frameTimeTracker.switching = true;
                frameTimeTracker.candidate.onNextFrame(frameTimeNs);
            }
            // A candidate that becomes synced replaces the current window, and the old window is
            // kept for reuse as the next candidate.
            if (frameTimeTracker.switching && frameTimeTracker.candidate.isSynced()) {
                FrameTimeTracker.FrameWindow previous = frameTimeTracker.current;
                frameTimeTracker.current = frameTimeTracker.candidate;
                frameTimeTracker.candidate = previous;
                frameTimeTracker.switching = false;
            }
            frameTimeTracker.lastFrameTimeNs = frameTimeNs;
            // Counts consecutive frames while the current window is unsynced, and goes back to 0
            // once it is synced.
            frameTimeTracker.framesWithoutSync = frameTimeTracker.current.isSynced() ? 0 : frameTimeTracker.framesWithoutSync + 1;
            displaySync.refreshFrameRate();
            this.lastInputTime = frameTimeUs;
        }
        // Example: a frame at 1,000,000 us, a position of 900,000 us and speed 2.0 give 50,000 us
        // of real time.
        long earlyUs = (long) ((double) (frameTimeUs - positionUs) / this.playbackSpeed);
        if (this.started) {
            // Subtracts the real time since elapsedRealtimeUs: if that was 10 ms ago, 50,000 us
            // becomes 40,000 us. Before start there is no correction.
            earlyUs -= ConstantsHolder.toMicros(this.clock.elapsedMs()) - elapsedRealtimeUs;
        }
        frameTimestamps.presentationTimeUs = earlyUs;
        boolean releaseNow;
        // An active deadline blocks immediate release unless forcedRelease is set; mode 3 needs
        // the frame to be over 30 ms late and start to be over 100 ms ago.
        if (this.deadline == -9223372036854775807L || this.forcedRelease) {
            int currentMode = this.mode;
            if (currentMode == 0) {
                releaseNow = this.started;
            } else if (currentMode == 1) {
                releaseNow = true;
            } else if (currentMode == 2) {
                releaseNow = positionUs >= outputStreamStartPositionUs;
            } else if (currentMode == 3) {
                long sinceStartUs = ConstantsHolder.toMicros(this.clock.elapsedMs()) - this.startTime;
                releaseNow = this.started && earlyUs < -30000L && sinceStartUs > 100000L;
            } else {
                throw new IllegalStateException();
            }
        } else {
            releaseNow = false;
        }
        if (releaseNow) {
            return 0;
        }
        // Without start, or with the position unchanged since the first call, no release time is
        // computed and 5 is returned.
        if (this.started && positionUs != this.baseTimeUs) {
            long nowNs = this.clock.nanoTime();
            DisplaySync displaySync = this.displaySync;
            // Release time on the nanoTime clock: now plus the early time converted to
            // nanoseconds.
            long releaseTimeNs = frameTimestamps.presentationTimeUs * 1000L + nowNs;
            if (displaySync.lastSyncedFrameCount != -1L && displaySync.frameTracker.current.isSynced()) {
                FrameTimeTracker frameTimeTracker = displaySync.frameTracker;
                long frameDurationNs;
                if (frameTimeTracker.current.isSynced()) {
                    FrameTimeTracker.FrameWindow window = frameTimeTracker.current;
                    long matching = window.matchingFrameCount;
                    // Average frame duration from the window's summed durations and its count; 0
                    // when the count is 0.
                    frameDurationNs = matching == 0L ? 0L : window.matchingDurationSum / matching;
                } else {
                    frameDurationNs = -9223372036854775807L;
                }
                // Projects from the anchor. An anchor of 1,000,000,000 ns, three frames later, at
                // 33,333,333 ns per frame and speed 1, gives 1,099,999,999 ns. Within 20 ms of the
                // clock-based time the projection is used; otherwise the counts reset and the
                // clock-based time stands.
                long syncedTimeNs = displaySync.lastSyncedTimeNs + (long) ((displaySync.frameCount - displaySync.lastSyncedFrameCount) * frameDurationNs / displaySync.playbackSpeed);
                if (Math.abs(releaseTimeNs - syncedTimeNs) <= 20000000L) {
                    releaseTimeNs = syncedTimeNs;
                } else {
                    displaySync.frameCount = 0L;
                    displaySync.lastSyncedFrameCount = -1L;
                    displaySync.lastFrameCount = -1L;
                }
            }
            // Records this frame's count and release time, which the next new frame promotes to
            // the anchor.
            displaySync.lastFrameCount = displaySync.frameCount;
            displaySync.lastAdjustedTimeNs = releaseTimeNs;
            DisplaySync.Handler syncHandler = displaySync.syncHandler;
            if (syncHandler != null && displaySync.vsyncPeriodNs != -9223372036854775807L) {
                long vsyncTimeNs = syncHandler.sampledVsyncTimeNs;
                if (vsyncTimeNs != -9223372036854775807L) {
                    // Snap the release time to the closest vsync.
                    long period = displaySync.vsyncPeriodNs;
                    // Example: vsync at 0, a period of 16,666,667 ns and a release at 40,000,000
                    // ns give 33,333,334 and 50,000,001 as neighbours. The earlier is 6,666,666 ns
                    // away against 10,000,001, so it wins; ties also go to the earlier one, then
                    // the vsync offset is subtracted.
                    long nextVsync = (releaseTimeNs - vsyncTimeNs) / period * period + vsyncTimeNs;
                    long previousVsync;
                    if (releaseTimeNs <= nextVsync) {
                        previousVsync = nextVsync - period;
                    } else {
                        previousVsync = nextVsync;
                        nextVsync = period + nextVsync;
                    }
                    releaseTimeNs = (nextVsync - releaseTimeNs >= releaseTimeNs - previousVsync ? previousVsync : nextVsync) - displaySync.vsyncOffsetNs;
                }
            }
            frameTimestamps.releaseTimeUs = releaseTimeNs;
            // The early time is recomputed from the adjusted release time, so the thresholds below
            // use the smoothed and snapped value.
            long adjustedEarlyUs = frameTimestamps.presentationTimeUs = (releaseTimeNs - nowNs) / 1000L;
            boolean deadlinePending = this.deadline != -9223372036854775807L && !this.forcedRelease;
            FrameOwner frameOwner = this.owner;
            boolean dropped;
            // More than 500 ms late and not the last frame: the stream skips to positionUs minus
            // the owner's stream offset. If skip returns 0, the checks below still run.
            if (adjustedEarlyUs < -500000L && !isLastFrame) {
                SampleSource stream = frameOwner.stream;
                stream.getClass();
                int skipped = stream.skip(positionUs - frameOwner.streamOffset);
                if (skipped != 0) {
                    // With a deadline pending, skipped samples count as skipped; otherwise they
                    // count as one drop event plus dropped buffers.
                    if (deadlinePending) {
                        DecoderStats stats = frameOwner.counters;
                        stats.skippedCount += skipped;
                        stats.skippedPendingCount += frameOwner.pendingBufferCount;
                    } else {
                        frameOwner.counters.dropEventCount++;
                        frameOwner.recordDroppedBuffers(skipped, frameOwner.pendingBufferCount);
                    }
                    // The codec is initialized again only when flushCodec returns true.
                    if (frameOwner.flushCodec()) {
                        frameOwner.initCodec();
                    }
                    ListenerOwner.FrameSink frameSink = frameOwner.frameSink;
                    if (frameSink != null) {
                        frameSink.onFramesDropped(false);
                    }
                    dropped = true;
                } else {
                    dropped = false;
                }
            } else {
                dropped = false;
            }
            if (dropped) {
                return 4;
            }
            long finalEarlyUs = frameTimestamps.presentationTimeUs;
            // More than 30 ms late returns 3 while a deadline is pending and 2 otherwise; the last
            // frame is exempt.
            if (finalEarlyUs < -30000L && !isLastFrame) {
                if (deadlinePending) {
                    return 3;
                }
                return 2;
            }
            // A frame due within 50 ms returns 1; anything earlier falls through to 5.
            if (finalEarlyUs <= 50000L) {
                return 1;
            }
        }
        return 5;
    }

    /**
     * Mode 3 with a ready frame clears any deadline and reports ready. Otherwise it reports ready
     * only before an active deadline passes, and the first check after that clears the deadline.
     */
    public final boolean isReadyToRelease(boolean frameReady) {
        if (frameReady && this.mode == 3) {
            this.deadline = -9223372036854775807L;
            return true;
        } else if (this.deadline == -9223372036854775807L) {
            return false;
        } else {
            if (this.clock.elapsedMs() < this.deadline) {
                return true;
            }
            this.deadline = -9223372036854775807L;
            return false;
        }
    }

    public final void setForcedRelease(boolean forced) {
        this.forcedRelease = forced;
        // The deadline is 5000 ms ahead on the clock's elapsed milliseconds.
        this.deadline = this.clock.elapsedMs() + 5000;
    }

    /**
     * Can only lower the mode: from 3, limitMode(1) gives 1, and from 0 it stays 0.
     */
    public final void limitMode(int maxMode) {
        this.mode = Math.min(this.mode, maxMode);
    }

    public final void start() {
        this.started = true;
        // Start time in microseconds, which mode 3 compares against 100 ms.
        this.startTime = ConstantsHolder.toMicros(this.clock.elapsedMs());
        DisplaySync displaySync = this.displaySync;
        displaySync.started = true;
        // Resetting the counts drops the projection anchor, so cadence smoothing starts over.
        displaySync.frameCount = 0L;
        displaySync.lastSyncedFrameCount = -1L;
        displaySync.lastFrameCount = -1L;
        DisplaySync.DisplayListener displayListener = displaySync.displayListener;
        if (displayListener != null) {
            DisplayManager displayManager = displayListener.displayManager;
            DisplaySync.Handler handler = displaySync.syncHandler;
            handler.getClass();
            handler.messageHandler.sendEmptyMessage(2);
            displayManager.registerDisplayListener(displayListener, ConstantsHolder.createHandler(null));
            // Applies display 0 right away instead of waiting for a change callback.
            DisplaySync.applyDisplay(displayListener.this$0, displayManager.getDisplay(0));
        }
        displaySync.applyFrameRate(false);
    }

    public final void stop() {
        this.started = false;
        // Stopping also clears any release deadline, so isReadyToRelease reports false until a new
        // one is set.
        this.deadline = -9223372036854775807L;
        DisplaySync displaySync = this.displaySync;
        displaySync.started = false;
        DisplaySync.DisplayListener displayListener = displaySync.displayListener;
        if (displayListener != null) {
            displayListener.displayManager.unregisterDisplayListener(displayListener);
            DisplaySync.Handler handler = displaySync.syncHandler;
            handler.getClass();
            handler.messageHandler.sendEmptyMessage(3);
        }
        displaySync.resetSurfaceFrameRate();
    }

    public final void setFrameRate(float frameRate) {
        DisplaySync displaySync = this.displaySync;
        displaySync.frameRate = frameRate;
        FrameTimeTracker frameTimeTracker = displaySync.frameTracker;
        // A new frame rate invalidates the tracked cadence, so both windows and the outlier state
        // start over.
        frameTimeTracker.current.reset();
        frameTimeTracker.candidate.reset();
        frameTimeTracker.switching = false;
        frameTimeTracker.lastFrameTimeNs = -9223372036854775807L;
        frameTimeTracker.framesWithoutSync = 0;
        displaySync.refreshFrameRate();
    }

    public final void setSurface(Surface surface) {
        DisplaySync displaySync = this.displaySync;
        if (displaySync.surface != surface) {
            displaySync.resetSurfaceFrameRate();
            displaySync.surface = surface;
            displaySync.applyFrameRate(true);
        }
        // The mode drops to at most 1 on every call, even when the surface is unchanged.
        limitMode(1);
    }

    public final void setPlaybackSpeed(float speed) {
        boolean valid;
        // Speed must be positive because evaluateFrame and the cadence projection divide by it.
        if (speed > 0.0f) {
            valid = true;
        } else {
            valid = false;
        }
        Assertions.checkArgument(valid);
        // An unchanged speed keeps the cadence anchor and counts.
        if (speed == this.playbackSpeed) {
            return;
        }
        this.playbackSpeed = speed;
        DisplaySync displaySync = this.displaySync;
        displaySync.playbackSpeed = speed;
        // The counts reset because projected release times scale with speed.
        displaySync.frameCount = 0L;
        displaySync.lastSyncedFrameCount = -1L;
        displaySync.lastFrameCount = -1L;
        displaySync.applyFrameRate(false);
    }
}
