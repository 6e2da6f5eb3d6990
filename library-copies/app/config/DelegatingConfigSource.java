/*
 * Forwards each ConfigSource call to the source held in current, and answers with defaults while
 * current is null: getConfig returns the shared EMPTY fragment, and isReady and isEnabled return
 * false. The provider is cast to ListenerRegistry. A CallbackAdapter wrapping this source is
 * subscribed to it at construction. Each record call subscribes a PendingEvent, which replays the
 * event on the provider's source once it is delivered.
 */
package app.config;

import cc.ListenerRegistry;
import util.callback.ResultCallback;
import lc.EventSink;

import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingConfigSource implements ConfigSource {
    public static final EmptyConfigSource EMPTY = new EmptyConfigSource();
    /**
     * Starts null. Each reader calls get() once, so a concurrent swap cannot change the source
     * between the null check and the call.
     */
    public final AtomicReference<ConfigSource> current = new AtomicReference<>(null);
    public final ResultCallback<ConfigSource> provider;

    public DelegatingConfigSource(ResultCallback<ConfigSource> provider) {
        this.provider = provider;
        CallbackAdapter cb = new CallbackAdapter(this, 0);
        ((ListenerRegistry) provider).subscribe(cb);
    }

    @Override
    public final AgendaFragment getConfig(String key) {
        ConfigSource source = current.get();
        if (source == null) {
            return EMPTY;
        }
        return source.getConfig(key);
    }

    @Override
    public final boolean isReady() {
        ConfigSource source = current.get();
        return source != null && source.isReady();
    }

    @Override
    public final boolean isEnabled(String featureKey) {
        ConfigSource source = current.get();
        return source != null && source.isEnabled(featureKey);
    }

    @Override
    public final void record(String key, long timestamp, EventSink payload) {
        // Forwarded once the provider's source is available.
        PendingEvent p = new PendingEvent(key, timestamp, payload);
        ((ListenerRegistry) provider).subscribe(p);
    }

    public static final class EmptyConfigSource implements AgendaFragment {
    }
}
