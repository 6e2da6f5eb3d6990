/*
 * Lookup of config fragments by key, readiness, feature flags and event recording.
 */
package app.config;

import lc.EventSink;

public interface ConfigSource {
    AgendaFragment getConfig(String key);
    boolean isReady();
    boolean isEnabled(String feature);
    void record(String channel, long code, EventSink event);
}
