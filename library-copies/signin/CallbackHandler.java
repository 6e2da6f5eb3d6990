// Library members R8 merged into signin.CallbackHandler (play-services-auth internal.zbn sign-in storage,
// firebase-sessions LocalOverrideSettings, datatransport packageName factory, cast-framework
// launchApplication logger, datastore ReplaceFileCorruptionHandler). Not built.
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import dependency.InstanceProvider;
import factory.ObjectFactory;
import functions.StateHandler;
import intrinsics.KotlinUtils;
import tasklog.LoggingHolder;
import tasklog.TaskLogger;
import org.json.JSONException;

/**
 * What this object does depends on which constructor built it. target holds a CredentialStore, a
 * metadata Bundle, a StateHandler, an InstanceProvider or a LoggingHolder, and each method casts
 * target to the one it needs.
 */
public final class CallbackHandler implements OnCompleteListener, ObjectFactory {
    public static CallbackHandler instance;

    /**
     * The shared instance is created on first call with kind 0, so it takes the constructor's
     * default branch. Later calls return it whatever context they pass. The method lock and the
     * block lock are the same class monitor.
     */
    public static synchronized CallbackHandler getInstance(Context context) {
        CallbackHandler callbackHandler;
        synchronized (CallbackHandler.class) {
            try {
                // The application context is used so the shared instance does not keep a passed
                // Activity alive.
                context = context.getApplicationContext();
                callbackHandler = instance;
                if (instance == null) {
                    callbackHandler = new CallbackHandler(context, 0);
                    instance = callbackHandler;
                }
            } catch (Throwable th) {
                throw th;
            }
        }
        return callbackHandler;
    }

    public Boolean isSessionsEnabled() {
        Bundle bundle = (Bundle) this.target;
        // Returns null when the key is absent, so callers can tell "not set" apart from an
        // explicit false.
        return bundle.containsKey("firebase_sessions_enabled") ? Boolean.valueOf(bundle.getBoolean("firebase_sessions_enabled")) : null;
    }

    public synchronized void clearStorage() {
        CredentialStore credentialStore = (CredentialStore) this.target;
        credentialStore.lock.lock();
        try {
            // Every stored preference is cleared under the store's lock. SharedPreferences.apply
            // commits the change in memory at once and writes it to disk later.
            credentialStore.preferences.edit().clear().apply();
        } finally {
            credentialStore.lock.unlock();
        }
    }


    @Override // factory.ObjectFactory
    public Object get() {
        Context context = (Context) ((InstanceProvider) this.target).get();
        String packageName = context.getPackageName();
        // A null package name raises NullPointerException instead of being returned.
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        // The task's outcome is logged under the holder's tag with the label "launchApplication".
        TaskLogger.logTask(((LoggingHolder) this.target).tag, "launchApplication", task);
    }

    public CallbackHandler(Context context, int i) {
        String string2;
        this.kind = i;
        switch (i) {
            case 6:
                KotlinUtils.checkNotNullParameter(context, "context");
                Bundle metaData;
                try {
                    // Flag 128 is PackageManager.GET_META_DATA, without which the metaData field
                    // would not be filled. Missing metadata becomes Bundle.EMPTY, so later lookups
                    // such as isSessionsEnabled need no null check.
                    metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
                } catch (PackageManager.NameNotFoundException e) {
                    // NameNotFoundException is checked, and sneakyThrow lets it escape this
                    // constructor, which declares no checked exceptions.
                    throw sneakyThrow(e);
                }
                this.target = metaData == null ? Bundle.EMPTY : metaData;
                return;
            default:
                CredentialStore create = CredentialStore.create(context);
                this.target = create;
                create.load();
                String string3 = create.getString("defaultGoogleSignInAccount");
                // Parses the stored sign-in options; a malformed value is ignored.
                if (!TextUtils.isEmpty(string3) && (string2 = create.getString(CredentialStore.keyFor("googleSignInOptions", string3))) != null) {
                    try {
                        GoogleSignInOptions.Z(string2);
                        return;
                    } catch (JSONException unused) {
                        return;
                    }
                }
                return;
        }
    }

    public CallbackHandler(StateHandler dataSource) {
        // Kind 1 keeps the supplied data producer as its target, after a null check on it.
        this.kind = 1;
        KotlinUtils.checkNotNullParameter(dataSource, "produceNewData");
        this.target = dataSource;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the throw.
        // Erasure makes the cast do nothing at run time, so the original checked exception
        // propagates unchanged. Callers write "throw sneakyThrow(e)" so the compiler sees that
        // branch end.
        throw (T) thrown;
    }
}
