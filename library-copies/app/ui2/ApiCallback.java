// Library cases cut from src/main/java/app/ui2/ApiCallback.java (not built): transport-runtime Dagger-style
// provider (SQLiteEventStore_Factory.get shape), merged by R8; implements app.di.ScopedFactory.
import app.di.ScopedFactory;
import app.inject.ValueProvider;
import app.runtime.FollowApi;
import app.runtime.FollowRepository;
import app.runtime.ProviderConfig;
import app.util.AppUtils;
import app.util.CoroutineUtils;

    @Override // app.di.ScopedFactory
    public final Object get() {
        AppUtils appUtils = new AppUtils(0);
        CoroutineUtils coroutineUtils = new CoroutineUtils();
        ProviderConfig providerConfig = ProviderConfig.instance;
        if (providerConfig != null) {
            Object obj = ((ValueProvider) this.second).get();
            return new FollowRepository(appUtils, coroutineUtils, providerConfig, (FollowApi) obj, (ValueProvider) this.first);
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The second provider comes first in the parameter list. Kind is fixed at 2.
     */
    public ApiCallback(ValueProvider second, ValueProvider first) {
        this.kind = 2;
        this.second = second;
        this.first = first;
    }
