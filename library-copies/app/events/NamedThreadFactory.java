/*
 * Creates threads that all carry this factory's name and daemon flag, so every thread it makes is
 * named alike and either keeps the JVM running or does not.
 */
package app.events;

import java.util.concurrent.ThreadFactory;

import okhttp3.internal.Util;

/**
 * A [ThreadFactory] for threads with [name].
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        byte[] bytes = Util.a;
        String name = this.name;
        Thread thread = new Thread(runnable, name);
        // A daemon thread does not keep the JVM from exiting.
        thread.setDaemon(this.daemon);
        return thread;
    }
}
