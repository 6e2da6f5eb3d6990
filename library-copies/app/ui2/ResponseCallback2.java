// Library cases cut from src/main/java/app/ui2/ResponseCallback2.java (not built): Firebase settings
// fetch SuccessContinuation (the RemoteClient constructor and then()), transport-runtime
// DaggerTransportRuntimeComponent builder (buildComponent) and the no-argument constructor, merged by
// R8 with the app's conversations and gallery callbacks.
import android.content.Context;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

import dispatch.DispatcherFactory;
import inject.CachedProvider;
import provider.Provider;
import ratelimit.RateLimitConfig;
import remote.AccountInfoFetcher;
import remote.RemoteClient;
import runtime.RuntimeFactory;
import schema.SchemaFactory;
import scheduling.SchedulerFactory;
import storage.StoreFactory;
import transport.ExecutorFactory;
import transport.TransportComponent;
import upload.InitializerFactory;
import upload.UploaderFactory;

    public ResponseCallback2(RemoteClient fragment, String email) {
        // Kind 2 selects this instance's role, and target keeps the RemoteClient that then() casts
        // back to reach its fetcher.
        this.kind = 2;
        this.target = fragment;
    }

    @Override
    public Task then(Object profile) {
        // The incoming value is the result of the preceding task, read as a RateLimitConfig.
        RateLimitConfig config = (RateLimitConfig) profile;
        RemoteClient captured = (RemoteClient) this.target;
        AccountInfoFetcher accountInfoFetcher = captured.fetcher;

        // A null config short-circuits to an already-completed task with a null result, so no
        // refresh and no cache write happen.
        if (config == null) {
            return Tasks.forResult(null);
        }

        // Otherwise the fetcher refresh and a cache write of the current settings value both
        // start. Tasks.whenAll completes only after both finish, and it fails if either one fails.
        Task rateLimitUpdateTask = AccountInfoFetcher.refresh(accountInfoFetcher);
        return Tasks.whenAll(
                rateLimitUpdateTask,
                accountInfoFetcher.cache.put(null, accountInfoFetcher.settings.value)
        );
    }

    // Assemble le graphe de fabriques du composant à partir du contexte fourni.
    public TransportComponent buildComponent() {
        // target must hold a Context here. If it is missing, construction fails at once with an
        // IllegalStateException naming the Context class.
        Context context = (Context) this.target;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        TransportComponent component = new TransportComponent();
        component.executorProvider = CachedProvider.of(ExecutorFactory.Holder.INSTANCE);
        // The context factory is stored on the component first, because the steps below read it
        // back from component.contextFactory.
        ContextFactory contextFactory = new ContextFactory(context, 7);
        component.contextFactory = contextFactory;
        ResponseCallback callback = new ResponseCallback(contextFactory, 5);
        // The registry provider is built from the context factory and a kind-5 ResponseCallback
        // over that same factory, and is wrapped with CachedProvider.of.
        component.registryProvider = CachedProvider.of(new RegistryFactory(contextFactory, callback));
        ContextFactory contextFactory1 = component.contextFactory;
        component.schemaFactory = new SchemaFactory(contextFactory1, 6);
        Provider storeProvider = CachedProvider.of(new StoreFactory(contextFactory1, 7));
        SchemaFactory schemaFactory = component.schemaFactory;
        // The event store provider combines the schema factory with the store provider. It is the
        // one instance passed to the scheduler, dispatcher, uploader and initializer factories.
        Provider eventStoreProvider = CachedProvider.of(new EventStoreFactory(schemaFactory, storeProvider));
        component.eventStoreProvider = eventStoreProvider;
        androidx.lifecycle.v0_2 config = new androidx.lifecycle.v0_2(9);
        ContextFactory contextFactory2 = component.contextFactory;
        // The scheduler factory is created once and shared by the dispatcher, uploader and
        // initializer factories. So those three are tied to the same event store and config.
        SchedulerFactory schedulerFactory = new SchedulerFactory(contextFactory2, eventStoreProvider, config);
        Provider<Executor> executorProvider = component.executorProvider;
        Provider registryProvider = component.registryProvider;
        // eventStoreProvider fills two parameter slots here, three in the uploader and two in the
        // initializer. The argument order must match each factory's constructor.
        DispatcherFactory dispatcherFactory = new DispatcherFactory(executorProvider, registryProvider,
                schedulerFactory, eventStoreProvider, eventStoreProvider);
        UploaderFactory uploaderFactory = new UploaderFactory(contextFactory2, registryProvider, eventStoreProvider,
                schedulerFactory, executorProvider, eventStoreProvider, eventStoreProvider);
        InitializerFactory initializerFactory = new InitializerFactory(executorProvider, eventStoreProvider,
                schedulerFactory, eventStoreProvider);
        // The runtime provider can only be built last, because it needs the three factories, which
        // in turn need every provider created above.
        component.runtimeProvider = CachedProvider.of(
                new RuntimeFactory(dispatcherFactory, uploaderFactory, initializerFactory));
        return component;
    }

    public ResponseCallback2() {
        // Only the kind is set and target stays unset, so buildComponent on such an instance
        // throws until a Context is assigned to target.
        kind = 3;
    }
