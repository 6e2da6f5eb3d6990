/*
 * Runs one of three deferred calls chosen by mode. Target, argument and extra are cast to the
 * types that branch expects, so a mode paired with the wrong objects fails with ClassCastException
 * only when run executes. Mode 0 passes a format and decoder output to an object reached through
 * the dispatcher's listener. Mode 1 renders a player event with a sample holder. Every other mode
 * runs an action and then drops its entry from a queue.
 */
package app.dispatch;

import android.util.Pair;

import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.player.MediaFormatInfo;
import common.ConstantsHolder;
import decoder.DecoderOutput;
import source.PlayerEvents;
import source.SampleHolder;
import source.TrackRenderer;

public final class DelayedTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;
    public final Object extra;

    public DelayedTask(Object target, Object argument, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int m = mode;
        Object e = extra;
        Object a = argument;
        Object t = target;
        switch (m) {
            case 0:
                EventDispatcher dispatcher = (EventDispatcher) t;
                MediaFormatInfo format = (MediaFormatInfo) a;
                DecoderOutput output = (DecoderOutput) e;
                androidx.media3.exoplayer.e_2.b_2 eventListener = dispatcher.eventListener;
                int version = ConstantsHolder.constant;
                eventListener.this$0.r.y(format, output);
                break;
            case 1:
                androidx.media3.exoplayer.k_2.a_2 callback = (androidx.media3.exoplayer.k_2.a_2) t;
                Pair pair = (Pair) a;
                SampleHolder buffer = (SampleHolder) e;
                TrackRenderer renderer = callback.this$0.h;
                // Unboxing the first element throws NullPointerException for a null event type,
                // and getClass below does the same for a null event, in both cases before anything
                // is rendered.
                int eventType = (Integer) pair.first;
                PlayerEvents.PlayerEvent event = (PlayerEvents.PlayerEvent) pair.second;
                event.getClass();
                renderer.render(eventType, event, buffer);
                break;
            default:
                BrowseController controller = (BrowseController) t;
                Runnable action = (Runnable) a;
                BrowseItem.Entry entry = (BrowseItem.Entry) e;
                controller.getClass();
                // The action runs before its entry leaves the queue, so if the action throws, the
                // entry stays queued.
                action.run();
                controller.dispatcher.queue.remove(entry);
                break;
        }
    }
}
