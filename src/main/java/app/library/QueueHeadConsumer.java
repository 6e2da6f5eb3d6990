package app.library;

import androidx.media3.common.MediaItem;

import com.talnodor.player.PlayerService;

import java.util.List;
import java.util.function.Consumer;

/** Extracts the first item of the obtained queue and forwards it to the callback. Falls back to
 * the resume item when the queue is empty. */
public final class QueueHeadConsumer implements Consumer {
    public final PlayerService singleton;
    public final Consumer callback;

    public QueueHeadConsumer(PlayerService singleton, Consumer callback) {
        this.singleton = singleton;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        List queue = (List) value;
        MediaItem resume = null;
        // The callback is always called: with the first element, which must be a MediaItem, or with
        // whatever getResumeItem returns.
        if (queue.isEmpty()) {
            // Empty queue: fall back to the resume item
            resume = singleton.getResumeItem();
        } else {
            resume = (MediaItem) queue.get(0);
        }
        callback.accept(resume);
    }
}
