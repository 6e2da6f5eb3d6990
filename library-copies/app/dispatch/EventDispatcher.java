/*
 * Holds a Handler and an event listener. dispatch posts an ActionRunnable with mode 0 that carries
 * this dispatcher and the event, and does nothing when the handler is null.
 */
package app.dispatch;

import android.os.Handler;

import app.player.PlaybackEvent;

public final class EventDispatcher {
    public final Handler handler;
    public final androidx.media3.exoplayer.e_2.b_2 eventListener;

    public EventDispatcher(Handler handler, androidx.media3.exoplayer.e_2.b_2 listener) {
        this.handler = handler;
        this.eventListener = listener;
    }

    public final void dispatch(PlaybackEvent event) {
        Handler h = this.handler;
        if (h != null) {
            h.post(new ActionRunnable(0, this, event));
        }
    }
}
