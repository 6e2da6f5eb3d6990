/*
 * Runnable that forwards a stored index and position to onPosition on the listener r reached
 * through the owner's eventListener when it runs.
 */
package app.dispatch;

public final class PositionCallTask implements Runnable {
    public final EventDispatcher owner;
    public final int index;
    public final long positionUs;

    public PositionCallTask(int index, long positionUs, EventDispatcher owner) {
        this.owner = owner;
        this.index = index;
        this.positionUs = positionUs;
    }

    @Override
    public final void run() {
        owner.eventListener.this$0.r.onPosition(index, positionUs);
    }
}
