/*
 * Provides shared store singletons through lazy values. Each task's call returns the INSTANCE of
 * its own holder class, and the JVM builds that instance only when the holder is first touched,
 * which happens inside call. Only the config and cache lazy values are kept in public fields.
 */
package app.syroza;

import stores.ActionHandler;
import stores.CacheStore;
import stores.ConfigStore;
import stores.Constants;
import stores.DataStore;

import values.LazyValue;

import lazy.LazyFactory;

import java.util.concurrent.Callable;

public final class SharedInstances {

    /**
     * This field is assigned before the static block runs, because static initializers execute in
     * textual order.
     */
    public static final LazyValue configStore = LazyFactory.create(new ConfigStoreTask());
    public static final LazyValue cacheStore;

    static {
        LazyFactory.create(new ActionHandlerTask());
        cacheStore = LazyFactory.create(new CacheStoreTask());
        int constantsValue = Constants.VALUE;
        LazyFactory.create(new DataStoreTask());
    }

    public static final class ActionHandlerTask implements Callable<Object> {
        @Override public final Object call() { return ActionHandlerHolder.INSTANCE; }
    }

    public static final class ConfigStoreTask implements Callable<Object> {
        @Override public final Object call() { return ConfigStoreHolder.INSTANCE; }
    }

    public static final class DataStoreTask implements Callable<Object> {
        @Override public final Object call() { return DataStoreHolder.INSTANCE; }
    }

    public static final class CacheStoreTask implements Callable<Object> {
        @Override public final Object call() { return CacheStoreHolder.INSTANCE; }
    }


    /**
     * The JVM initializes a holder class once, on first access, and class initialization is
     * synchronized. So each INSTANCE is constructed exactly once, even if several threads run the
     * matching task at the same time.
     */
    public static final class DataStoreHolder {
        public static final DataStore INSTANCE = new DataStore();
    }

    public static final class CacheStoreHolder {
        public static final CacheStore INSTANCE = new CacheStore();
    }

    public static final class ActionHandlerHolder {
        public static final ActionHandler INSTANCE = new ActionHandler();
    }

    public static final class ConfigStoreHolder {
        public static final ConfigStore INSTANCE = new ConfigStore();
    }
}
