/*
 * Groups the state of one playback session: a low-quality and a high-quality Buffer, an ItemList,
 * a current-URL slot that starts as null and unmarked, a SessionSource built from the client, and
 * a Dispatcher that both buffers share. Each Buffer adds chunks to its map under its own lock. It
 * then hands follow-up work to the dispatcher's queue through its pending slot.
 */
package app.stream;

import app.client.Client;
import app.dispatch.Dispatcher;
import app.tasks.RunnableTask;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class PlaybackSession {
    public final Buffer lowBuffer;
    public final Buffer highBuffer;
    public final ItemList list;
    public final AtomicMarkableReference<String> currentUrl;
    public String name;
    public final SessionSource source;
    public final Dispatcher dispatcher;

    public PlaybackSession(String name, Client client, Dispatcher dispatcher) {
        this.lowBuffer = new Buffer(false);
        this.highBuffer = new Buffer(true);
        this.list = new ItemList();
        this.currentUrl = new AtomicMarkableReference<String>(null, false);
        this.name = name;
        this.source = new SessionSource(client);
        this.dispatcher = dispatcher;
    }

    /**
     * Inner class, so each Buffer reaches the enclosing session's dispatcher.
     */
    public final class Buffer {
        public final boolean highQuality;
        public final AtomicMarkableReference<EntryMap> chunks;
        public final AtomicReference<Runnable> pending;

        public Buffer(boolean highQuality) {
            this.pending = new AtomicReference<Runnable>(null);
            this.highQuality = highQuality;
            // The high-quality buffer starts its map at 8192 and the low-quality one at 1024.
            int initialCapacity = highQuality ? 8192 : 1024;
            this.chunks = new AtomicMarkableReference<EntryMap>(
                    new EntryMap(initialCapacity), false);
        }

        /**
         * Returns false only when the map rejects the entry, and then no task is queued. True
         * means a task was queued by this call or one was already pending.
         */
        public final boolean offer(String data, String info) {
            synchronized (this) {
                boolean added = this.chunks.getReference().put(data, info);
                if (!added) {
                    return false;
                }
                EntryMap ref = this.chunks.getReference();
                // Keeps the same map but sets the mark to true, flagging that the map has received
                // data. This runs inside the lock, so the mark and the put stay together.
                this.chunks.set(ref, true);
            }

            // Only one task is queued while another is still pending
            RunnableTask task = new RunnableTask(this, 3);
            do {
                if (pending.compareAndSet(null, task)) {
                    dispatcher.queue.submit(task);
                    return true;
                }
            } while (pending.get() == null);
            return true;
        }

    }

}
