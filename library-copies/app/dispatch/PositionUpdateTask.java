/*
 * Runnable that captures a position, an offset and a tag, and on run passes all three to report
 * through the owning dispatcher's event listener.
 */
package app.dispatch;

import util.ConstantsHolder;

public final class PositionUpdateTask implements Runnable {
    public final long offsetUs;
    public final EventDispatcher owner;
    public final long positionUs;
    public final String tag;

    public PositionUpdateTask(EventDispatcher dispatcher, String tag, long positionUs, long offsetUs) {
        this.owner = dispatcher;
        this.tag = tag;
        this.positionUs = positionUs;
        this.offsetUs = offsetUs;
    }

    @Override
    public final void run() {
        androidx.media3.exoplayer.e_2.b_2 listener = this.owner.eventListener;
        int sdkInt = ConstantsHolder.SDK_INT;
        // The argument order differs from the constructor's: position, then offset, then tag.
        listener.this$0.r.report(this.positionUs, this.offsetUs, this.tag);
    }
}
