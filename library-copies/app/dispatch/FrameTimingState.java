/*
 * Keeps the per-stream state used when releasing video frames: queues of playback events and
 * timestamps, a queue of longs, the current and pending playback events, and the last release and
 * update times. The constructor stores the listener and release controller and creates one
 * reusable timestamps holder. It also builds the long queue directly, setting its array, mask, and
 * head and tail at zero.
 */
package app.dispatch;

import app.player.PlaybackEvent;

import util.LongQueue;
import util.ObjectQueue;

public final class FrameTimingState {
    public PlaybackEvent currentParams;
    public final VideoFrameReleaseController.FrameTimestamps frameTimes;
    public long lastReleaseTime;
    public long lastUpdateTime;
    public final ListenerOwner.Listener listener;
    public final LongQueue longQueue;
    public final ObjectQueue<PlaybackEvent> paramsQueue;
    public PlaybackEvent pendingParams;
    public final VideoFrameReleaseController releaseController;
    public final ObjectQueue<Long> timestampQueue;

    public FrameTimingState(ListenerOwner.Listener listener, VideoFrameReleaseController videoFrameReleaseController) {
        this.listener = listener;
        this.releaseController = videoFrameReleaseController;
        this.frameTimes = new VideoFrameReleaseController.FrameTimestamps();
        this.paramsQueue = new ObjectQueue<>();
        this.timestampQueue = new ObjectQueue<>();
        LongQueue queue = new LongQueue();
        // Capacity must be a power of two so that the mask works.
        int capacity = 16;
        if (Integer.bitCount(16) != 1) {
            capacity = Integer.highestOneBit(15) << 1;
        }
        queue.head = 0;
        queue.tail = 0;
        queue.data = new long[capacity];
        queue.mask = capacity - 1;
        this.longQueue = queue;
        this.currentParams = PlaybackEvent.EMPTY;
        // Starts unset, using the same sentinel the release controller compares against for times
        // not yet known.
        this.lastReleaseTime = -9223372036854775807L;
    }
}
