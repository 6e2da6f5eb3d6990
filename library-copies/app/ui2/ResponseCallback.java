// Library cases cut from src/main/java/app/ui2/ResponseCallback.java (not built): Retrofit's
// KotlinExtensions awaitResponse continuation (kind 3) and a transport-runtime
// CreationContextFactory_Factory.get() (ValueProvider), merged by R8 into the app's callback group.
import app.util.AppUtils;
import app.util.CoroutineUtils;
import coroutines.PendingContinuation;
import factory.ContextFactory;
import inject.ValueProvider;
import runtime.ResultFactory;

    // onResponse
            case 3: {
                ((PendingContinuation) target).resumeWith(result);
                // The continuation resumes with the raw CallResult even for an unsuccessful HTTP
                // status. Only onFailure resumes with a failure.
                return;
            }

    // onFailure
            case 3: {
                ((PendingContinuation) target).resumeWith(ResultFactory.createFailure(error));
                return;
            }

    /**
     * Builds a new ContextFactory on every call from the Context held by target, which must be an
     * InstanceHolder.
     */
    @Override
    public Object get() {
        Context context = (Context) ((InstanceHolder) target).instance;
        return new ContextFactory(
                context,
                new AppUtils(0),
                new CoroutineUtils()
        );
    }
