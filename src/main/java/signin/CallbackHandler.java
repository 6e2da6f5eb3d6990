package signin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.ContentReport;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.ReportsResponse;
import com.talnodor.fragment.FragmentAllDedicaces;
import com.talnodor.fragment.FragmentReports;
import com.talnodor.slywebradio.R;

import dependency.InstanceProvider;
import factory.ObjectFactory;
import functions.StateHandler;
import intrinsics.KotlinUtils;
import network.ApiCall;
import network.ApiCallback;
import network.CallResult;
import tasklog.LoggingHolder;
import tasklog.TaskLogger;
import app.ui.MiscUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

/**
 * One class serves several callback roles chosen by kind, and the type of target depends on kind.
 * Each method assumes target has the type its kind implies, or the cast fails.
 */
public final class CallbackHandler implements ApiCallback, OnCompleteListener, ObjectFactory {
    public static CallbackHandler instance;
    public final int kind;
    public final Object target;

    public CallbackHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Keeps the application context rather than the caller's, so no activity is held. Only the
     * first call builds the instance (kind 0, credential store); later contexts are ignored.
     */
    public static synchronized CallbackHandler getInstance(Context context) {
        CallbackHandler callbackHandler;
        synchronized (CallbackHandler.class) {
            try {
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

    /**
     * Requires a Bundle target. Returns null when the key is absent, so callers can tell unset
     * apart from false.
     */
    public Boolean isSessionsEnabled() {
        Bundle bundle = (Bundle) this.target;
        return bundle.containsKey("firebase_sessions_enabled") ? Boolean.valueOf(bundle.getBoolean("firebase_sessions_enabled")) : null;
    }

    /**
     * Holds the store's lock so the clear cannot interleave with other locked access to the
     * preferences.
     */
    public synchronized void clearStorage() {
        CredentialStore credentialStore = (CredentialStore) this.target;
        credentialStore.lock.lock();
        try {
            credentialStore.preferences.edit().clear().apply();
        } finally {
            credentialStore.lock.unlock();
        }
    }

    @Override // network.ApiCallback
    public void onResponse(ApiCall call, CallResult result) {
        int i = this.kind;
        Object base = this.target;
        // Kind 2 goes to the dedication list; every other kind is treated as the reports screen.
        switch (i) {
            case 2:
                FragmentAllDedicaces fragmentDedicaces = (FragmentAllDedicaces) base;
                // Drops the result once the fragment is inactive or gone, so no detached view is
                // touched.
                if (!((AtomicBoolean) fragmentDedicaces.lifecycleHelper.active).get() || !fragmentDedicaces.isAlive()) {
                    return;
                }
                // Counts as failure unless the response check passes, the body is present and it
                // reports success.
                if (!result.httpResponse.g() || result.body == null || !((BasicResponse) result.body).isSuccess()) {
                    FragmentAllDedicaces.logResponseError(fragmentDedicaces, "validateAndNotifyDedicace", result);
                    View v = fragmentDedicaces.rootView;
                    if (v != null) {
                        MiscUtils.showSnackbar(R.string.erreur_lors_de_la_validation, -1, v, v);
                    }
                } else {
                    fragmentDedicaces.dedicacesAdapter.reload();
                    View v2 = fragmentDedicaces.rootView;
                    if (v2 != null) {
                        MiscUtils.showSnackbar(R.string.d_dicace_valid_e_et_notifi_e, -1, v2, v2);
                    }
                }
                break;
            default:
                FragmentReports fragmentReports = (FragmentReports) base;
                if (!((AtomicBoolean) fragmentReports.disposables.active).get() || !fragmentReports.isAlive()) {
                    return;
                }
                // The loading shimmer is hidden (8 is View.GONE) on both the success and error
                // paths.
                fragmentReports.shimmerLayout.stopShimmer();
                fragmentReports.shimmerLayout.setVisibility(8);
                List<ContentReport> list = null;
                if (!result.httpResponse.g() || result.body == null || !((BasicResponse) result.body).isSuccess() || ((BasicResponse) result.body).getData() == null) {
                    Snackbar.j(fragmentReports.recyclerView, R.string.report_error, -1).o();
                } else {
                    list = ((ReportsResponse) ((BasicResponse) result.body).getData()).getReports();
                }
                // An error or a null report list binds an empty list, so stale rows are cleared.
                if (list == null) {
                    list = new ArrayList<>();
                }
                FragmentReports.bindReports(fragmentReports, list);
                break;
        }
    }

    @Override // network.ApiCallback
    public void onFailure(ApiCall call, Throwable message) {
        int i = this.kind;
        Object base = this.target;
        switch (i) {
            case 2:
                FragmentAllDedicaces fragmentDedicaces = (FragmentAllDedicaces) base;
                if (!((AtomicBoolean) fragmentDedicaces.lifecycleHelper.active).get() || !fragmentDedicaces.isAlive()) {
                    return;
                }
                View v = fragmentDedicaces.rootView;
                if (v != null) {
                    MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, v, v);
                }
                break;
            default:
                FragmentReports fragmentReports = (FragmentReports) base;
                if (!((AtomicBoolean) fragmentReports.disposables.active).get() || !fragmentReports.isAlive()) {
                    return;
                }
                fragmentReports.shimmerLayout.stopShimmer();
                fragmentReports.shimmerLayout.setVisibility(8);
                Snackbar.j(fragmentReports.recyclerView, R.string.report_error, -1).o();
                // A network failure also binds an empty list, replacing earlier content.
                FragmentReports.bindReports(fragmentReports, new ArrayList<>());
                break;
        }
    }

    @Override // factory.ObjectFactory
    public Object get() {
        Context context = (Context) ((InstanceProvider) this.target).get();
        String packageName = context.getPackageName();
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        TaskLogger.logTask(((LoggingHolder) this.target).tag, "launchApplication", task);
    }

    public CallbackHandler(Context context, int i) {
        String string2;
        this.kind = i;
        switch (i) {
            // 128 is PackageManager.GET_META_DATA. Without that flag metaData is not filled in.
            case 6:
                KotlinUtils.checkNotNullParameter(context, "context");
                Bundle metaData;
                try {
                    metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
                } catch (PackageManager.NameNotFoundException e) {
                    // sneakyThrow rethrows the checked lookup exception unchecked.
                    throw sneakyThrow(e);
                }
                // With no manifest meta-data, an empty Bundle is used so the Bundle accessors
                // never see null.
                this.target = metaData == null ? Bundle.EMPTY : metaData;
                return;
            default:
                CredentialStore create = CredentialStore.create(context);
                this.target = create;
                // Must load before any getString. The options key is derived from the stored
                // account value.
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

    /**
     * Kind 1 wraps a data producer and rejects null.
     */
    public CallbackHandler(StateHandler dataSource) {
        this.kind = 1;
        KotlinUtils.checkNotNullParameter(dataSource, "produceNewData");
        this.target = dataSource;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
