/*
 * Runnable that forwards a stored index and time to onTrack on the listener r reached through the
 * owner's eventListener when it runs.
 */
package app.dispatch;

public final class TrackCallTask implements Runnable {
    public final EventDispatcher owner;
    public final long timeUs;
    public final int index;

    public TrackCallTask(int index, long timeUs, EventDispatcher owner) {
        this.owner = owner;
        this.timeUs = timeUs;
        this.index = index;
    }

    @Override
    public final void run() {
        owner.eventListener.this$0.r.onTrack(index, timeUs);
    }
}
