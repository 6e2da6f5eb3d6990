package app.ui2;

import android.content.Context;
import android.widget.EditText;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.talnodor.api.models.Galerie;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.ConversationsDataResponse;
import com.talnodor.fragment.SocialGalleryFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.GalleryAdapter;
import base.BaseFragment;
import dispatch.DispatcherFactory;
import inject.CachedProvider;
import network.ApiCall;
import network.ApiCallback;
import network.CallResult;
import okhttp3.Response;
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

/**
 * Callback API utilisé pour remplir :
 * <ul>
 *   <li>la liste des conversations privées,</li>
 *   <li>la galerie sociale.</li>
 * </ul>
 */
public final class ResponseCallback2 implements ApiCallback, SuccessContinuation {
    /**
     * kind decides which branch onResponse and onError run and how target is cast. 0 expects a
     * MembersDrawerFragment and any other value a SocialGalleryFragment. buildComponent expects
     * target to be a Context, and then expects a RemoteClient. A kind/target mismatch only fails,
     * with ClassCastException, when the callback runs.
     */
    public final int kind;
    public Object target;

    public ResponseCallback2(RemoteClient fragment, String email) {
        this.kind = 2;
        this.target = fragment;
    }

    /**
     * A null config completes at once with null and skips both the refresh and the cache write.
     */
    @Override
    public Task then(Object profile) {
        RateLimitConfig config = (RateLimitConfig) profile;
        RemoteClient captured = (RemoteClient) this.target;
        AccountInfoFetcher accountInfoFetcher = captured.fetcher;

        if (config == null) {
            return Tasks.forResult(null);
        }

        // The returned task finishes only when both the refresh and the cache put are done.
        // Tasks.whenAll fails if either of them fails.
        Task rateLimitUpdateTask = AccountInfoFetcher.refresh(accountInfoFetcher);
        return Tasks.whenAll(
                rateLimitUpdateTask,
                accountInfoFetcher.cache.put(null, accountInfoFetcher.settings.value)
        );
    }

    /**
     * Callback quand la reqûete réussit
     */
    @Override
    public void onResponse(ApiCall call, CallResult result) {
        switch (kind) {
            case 0: {
                // Le fragment peut avoir été détaché entre le lancement de la requête et
                // cette réponse asynchrone : on revérifie donc sa validité avant de
                // toucher à l’adapter ou à l’UI.
                MembersDrawerFragment self = (MembersDrawerFragment) this.target;
                ArrayList rows = self.conversations;
                // Both the atomic flag and isAdded must hold. Otherwise the response is dropped
                // and the loading flags are left unchanged.
                if (((AtomicBoolean) self.subscriptions.value).get() && self.isAdded()) {
                    // Only the conversations flag is cleared, so the loading state still follows
                    // loadingMembers while members are loading.
                    self.loadingConversations = false;
                    self.setLoading(self.loadingMembers);

                    // The list is cleared before the response is checked. A failed or unsuccessful
                    // response therefore leaves an empty list, not stale conversations.
                    rows.clear();

                    Response httpResponse = result.rawResponse;
                    Object body = result.body;
                    if (httpResponse.g() && body != null) {
                        ConversationsDataResponse resp =
                                (ConversationsDataResponse) body;
                        if (resp.isSuccess() && resp.getConversations() != null) {
                            rows.addAll(resp.getConversations());
                        }
                    }

                    EditText searchField = self.searchInput;
                    // Without a search field the filter runs with an empty query, so it is still
                    // reapplied to the new rows.
                    String query = searchField != null ? searchField.getText().toString() : "";
                    self.applySearchFilter(query);
                }
                return;
            }
            default: {
                // Le fragment peut avoir été détaché entre l’appel et cette réponse :
                // on ignore alors la réponse plutôt que d’accéder à un contexte détruit.
                SocialGalleryFragment self = (SocialGalleryFragment) this.target;
                // This is the same detach guard as kind 0. The response is ignored unless the view
                // flag is set and the fragment is added.
                if (!((AtomicBoolean) self.viewLifecycle.value).get() || !self.isAdded()) return;

                Object body = result.body;
                if (result.rawResponse.g() && body != null) {
                    List<Galerie> items = (List<Galerie>) ((BasicResponse) body).getData();

                    // A null data list keeps whatever adapter the RecyclerView already has.
                    if (items != null) {
                        // Each successful response installs a new adapter, replacing the previous
                        // one rather than updating it.
                        GalleryAdapter adapter = new GalleryAdapter(new ActionDispatcher(self, 5));
                        self.recyclerView.setAdapter(adapter);
                        adapter.submitList(items);
                    }
                }
                return;
            }
        }
    }

    /**
     * Callback quand la reqûete échoue
     */
    @Override
    public void onError(ApiCall call, Throwable cause) {
        switch (kind) {
            case 0: {
                // On ne touche pas à une vue si le fragment est détruit.
                MembersDrawerFragment self = (MembersDrawerFragment) this.target;
                // Errors are also dropped once the fragment is detached, so no view is touched.
                if (!((AtomicBoolean) self.subscriptions.value).get() || !self.isAdded()) return;

                self.loadingConversations = false;
                self.setLoading(self.loadingMembers);
                // After an error the conversations list is shown in its empty state.
                self.updateEmptyState(0, true);
                return;
            }
            // Errors for every kind other than 0 are ignored.
            default:
                return;
        }
    }

    private void logFailure(ApiCall call, Throwable cause) {
    }

    public ResponseCallback2(int kind, BaseFragment view) {
        this.kind = kind;
        this.target = view;
    }

    // Assemble le graphe de fabriques du composant à partir du contexte fourni.
    public TransportComponent buildComponent() {
        // target must be a Context. A null target throws IllegalStateException, which is what the
        // no-argument constructor leaves.
        Context context = (Context) this.target;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        TransportComponent component = new TransportComponent();
        component.executorProvider = CachedProvider.of(ExecutorFactory.Holder.INSTANCE);
        ContextFactory contextFactory = new ContextFactory(context, 7);
        component.contextFactory = contextFactory;
        ResponseCallback callback = new ResponseCallback(contextFactory, 5);
        component.registryProvider = CachedProvider.of(new RegistryFactory(contextFactory, callback));
        ContextFactory contextFactory1 = component.contextFactory;
        component.schemaFactory = new SchemaFactory(contextFactory1, 6);
        Provider storeProvider = CachedProvider.of(new StoreFactory(contextFactory1, 7));
        SchemaFactory schemaFactory = component.schemaFactory;
        // One eventStoreProvider is passed for several parameters below, so all those consumers
        // share the same provider instance.
        Provider eventStoreProvider = CachedProvider.of(new EventStoreFactory(schemaFactory, storeProvider));
        component.eventStoreProvider = eventStoreProvider;
        androidx.lifecycle.v0_2 config = new androidx.lifecycle.v0_2(9);
        ContextFactory contextFactory2 = component.contextFactory;
        SchedulerFactory schedulerFactory = new SchedulerFactory(contextFactory2, eventStoreProvider, config);
        Provider<Executor> executorProvider = component.executorProvider;
        Provider registryProvider = component.registryProvider;
        DispatcherFactory dispatcherFactory = new DispatcherFactory(executorProvider, registryProvider,
                schedulerFactory, eventStoreProvider, eventStoreProvider);
        UploaderFactory uploaderFactory = new UploaderFactory(contextFactory2, registryProvider, eventStoreProvider,
                schedulerFactory, executorProvider, eventStoreProvider, eventStoreProvider);
        InitializerFactory initializerFactory = new InitializerFactory(executorProvider, eventStoreProvider,
                schedulerFactory, eventStoreProvider);
        component.runtimeProvider = CachedProvider.of(
                new RuntimeFactory(dispatcherFactory, uploaderFactory, initializerFactory));
        return component;
    }

    /**
     * This constructor leaves target null, so buildComponent and the response callbacks cannot be
     * used on it.
     */
    public ResponseCallback2() {
        kind = 3;
    }
}
