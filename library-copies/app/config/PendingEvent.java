/*
 * Holds one recorded event's key, timestamp and payload until the provider delivers its result. It
 * then casts that result to ConfigSource and records the event on it with the same three values.
 */
package app.config;

import util.callback.AsyncResult;
import util.callback.ResultCallback;
import lc.EventSink;

public final class PendingEvent implements ResultCallback.ResultListener {
    public final String key;
    public final long timestamp;
    public final EventSink payload;

    public PendingEvent(String key, long timestamp, EventSink payload) {
        this.key = key;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    @Override
    public final void onAvailable(AsyncResult result) {
        ((ConfigSource) result.get()).record(this.key, this.timestamp, payload);
    }
}
