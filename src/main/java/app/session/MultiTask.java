package app.session;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import app.auth.NoSuchAccountException;
import app.compat.ColorResolver;
import app.dialog.DialogBuilder;
import app.glide.ModelLoader;
import app.glide.ResourceOptions;
import app.glide.TransformStrategy;
import app.glide.bitmap.BitmapDrawableResource;
import app.glide.bitmap.BitmapEncoder;
import app.glide.engine.BitmapResource;
import app.glide.pool.BitmapPool;
import app.io.BufferedSource;
import app.json.JsonAdapter;
import app.json.JsonConverterHolder;
import app.json.JsonParseException;
import app.json.stream.JsonReader2;
import app.json.stream.JsonToken;
import app.net.ApiCall;
import app.net.ApiCallback;
import app.net.CallResult;
import app.net.ErrorCallback;
import app.tasks.TaskRegistry;
import app.text.Charsets;
import app.ui3.ForgotPassDismissListener;

import com.google.android.gms.internal.firebase_auth_api.zzadk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.internal.RecaptchaActivity;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.slyradiotv.ForgotPass;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * kind decides how first and second are read: 0 is a RecaptchaActivity and an origin name, 1 a
 * FileChannel and a FileLock, 2 a b_2 dialog and a FragmentSettings, and 4 a TaskRegistry and a
 * TaskCompletionSource. onComplete sends every other kind to ForgotPass handling, with the email
 * in second. encode and parseJson ignore kind.
 */
public final class MultiTask implements OnCompleteListener, ApiCallback, ErrorCallback, ModelLoader {
    public Object first;
    public final int kind;
    public Object second;

    public MultiTask() {
        this.kind = 0;
    }

    public MultiTask(int kind, Object first, Object second) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The fields are swapped relative to the parameter order: the dialog goes in first and the
     * fragment in second, as onResponse and onFailure read them.
     */
    public MultiTask(FragmentSettings fragment, androidx.appcompat.app.b_2 dialog) {
        this.kind = 2;
        this.second = fragment;
        this.first = dialog;
    }


    /**
     * Takes an exclusive lock on a file in the app's files directory. Returns null instead of
     * throwing on failure, so callers must handle the null.
     */
    public static MultiTask acquireLock(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
            // lock() blocks until no other process holds the file; OverlappingFileLockException
            // means this JVM already holds a lock on it.
            fileLock = fileChannel.lock();
            return new MultiTask(1, fileChannel, fileLock);
        }
        catch (IOException | Error | OverlappingFileLockException error) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error);
            // Resources are released in reverse order of acquisition, and cleanup failures are
            // swallowed so nothing escapes this method.
            if(fileLock != null) {
                try {
                    fileLock.release();
                }
                catch(IOException ignored) {
                }
            }

            if(fileChannel != null) {
                try {
                    fileChannel.close();
                }
                catch(IOException ignored) {
                }
            }

            return null;
        }
    }

    @Override
    public boolean encode(Object object, File file, ResourceOptions options) {
        BitmapResource resource = (BitmapResource)object;
        // The drawable's bitmap is wrapped again with the pool held in first, so the encoder in
        // second receives a bitmap resource.
        return ((BitmapEncoder)this.second).encode(new BitmapDrawableResource(((BitmapDrawable)resource.get()).getBitmap(), ((BitmapPool)this.first)), file, options);
    }

    @Override
    public Object parseJson(Object object) {
        ResponseBody body = (ResponseBody)object;
        JsonConverterHolder converterHolder = (JsonConverterHolder)this.first;
        ResponseBody.BomAwareReader reader = body.a;
        // The reader is cached on the body, so a later read reuses it instead of building a second
        // one.
        if(reader == null) {
            BufferedSource source = body.o();
            MediaType type = body.g();
            Charset charset;
            // Falls back to UTF-8 when the body has no media type or type.a yields null.
            if(type == null || (charset = type.a(Charsets.UTF_8)) == null) {
                charset = Charsets.UTF_8;
            }

            reader = new ResponseBody.BomAwareReader(source, charset);
            body.a = reader;
        }

        JsonReader2 jsonReader = new JsonReader2(reader);
        jsonReader.config = converterHolder.config;
        Object result;
        try {
            result = ((JsonAdapter)this.second).fromJson(jsonReader);
            // Anything left except the end of the document is rejected, so trailing content after
            // a valid value fails the parse.
            if (jsonReader.peekToken() != JsonToken.END_DOCUMENT) {
                throw new JsonParseException("JSON document was not fully consumed.");
            }
        }
        finally {
            // The body is closed whether parsing succeeds or throws.
            body.close();
        }
        return result;
    }

    @Override
    public TransformStrategy getStrategy(ResourceOptions options) {
        // Always TRANSFORMED, whatever the options.
        return TransformStrategy.TRANSFORMED;
    }

    /**
     * Only valid on an instance from acquireLock, where second is the lock and first the channel;
     * the lock is released before the channel is closed.
     */
    public void release2() {
        try {
            ((FileLock)this.second).release();
            ((FileChannel)this.first).close();
        }
        catch(IOException error) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", error);
        }

    }

    public void onComplete(Task task) {
        switch(this.kind) {
            case 0: {
                RecaptchaActivity recaptchaActivity = (RecaptchaActivity) this.first;
                String originName = (String) this.second;
                Intent intentBrowser = new Intent("android.intent.action.VIEW");
                // When no app can handle a view intent, control passes to zzadk.zzb with the
                // origin name and the flow stops.
                if (recaptchaActivity.getPackageManager().resolveActivity(intentBrowser, 0) == null) {
                    Log.e("RecaptchaActivity", "Device cannot resolve intent for: android.intent.action.VIEW");
                    zzadk.zzb(recaptchaActivity, originName);
                    return;
                }
                List<ResolveInfo> queryServicesCustomTabs = recaptchaActivity.getPackageManager().queryIntentServices(new Intent("android.support.customtabs.action.CustomTabsService"), 0);
                // With no Custom Tabs service installed, the task's Uri opens in a plain view
                // intent tagged with the origin name.
                if (queryServicesCustomTabs == null || queryServicesCustomTabs.isEmpty()) {
                    Intent intent = new Intent("android.intent.action.VIEW", (Uri) task.getResult());
                    intent.putExtra("com.android.browser.application_id", originName);
                    intent.addFlags(1073741824);
                    intent.addFlags(268435456);
                    recaptchaActivity.startActivity(intent);
                    return;
                }
                Intent intentServiceConnection = new Intent("android.intent.action.VIEW");
                // A freshly built intent has no extras, so this always adds the session extra with
                // a null binder.
                if (!intentServiceConnection.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle bundle = new Bundle();
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    intentServiceConnection.putExtras(bundle);
                }

                intentServiceConnection.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intentServiceConnection.putExtras(new Bundle());
                intentServiceConnection.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                intentServiceConnection.addFlags(1073741824);
                intentServiceConnection.addFlags(268435456);
                // Expects a successful task, since the Uri is its result.
                intentServiceConnection.setData((Uri) task.getResult());
                ColorResolver.startActivity(recaptchaActivity, intentServiceConnection, null);
                return;
            }
            case 4: {
                TaskRegistry registry = (TaskRegistry) this.first;
                TaskCompletionSource source = (TaskCompletionSource) this.second;
                // Removal happens under the registry's lock, so it cannot interleave with other
                // code that guards pendingTasks with the same lock.
                synchronized (registry.lock) {
                    registry.pendingTasks.remove(source);
                    return;
                }
            }
            default: {
                ForgotPass activity = (ForgotPass)this.first;
                int defaultValue = ForgotPass.defaultValue;
                // Loading is cleared before the outcome is checked, so success and failure both
                // end it.
                activity.setLoading(false);
                if(task.isSuccessful()) {
                    String email = (String)this.second;
                    // The dialog is skipped when the activity is finishing or destroyed.
                    if(!activity.isFinishing() && !activity.isDestroyed()) {
                        DialogBuilder builder = new DialogBuilder(activity, 0);
                        builder.setTitle(R.string.email_envoy);
                        // Concatenated with no separator: prefix, then the email, then the suffix.
                        String message = activity.getString(R.string.un_lien_de_r_initialisation_a_t_envoy) + email + activity.getString(R.string.pensez_v_rifier_vos_spams);
                        AlertController.AlertParams params = builder.params;
                        params.f = message;
                        android.content.DialogInterface.OnClickListener dismissListener = new ForgotPassDismissListener(activity);
                        params.g = "OK";
                        params.h = dismissListener;
                        params.l = false;
                        builder.show();
                    }
                }
                else {
                    Log.e("ForgotPass", "Echec Firebase", task.getException());
                    Exception exception = task.getException();
                    String errorMsg = activity.getString(R.string.une_erreur_est_survenue);
                    // Message priority: no such account, then any message containing "network",
                    // then the exception's own localized message. A null exception keeps the
                    // generic text.
                    if(exception != null) {
                        if(exception instanceof NoSuchAccountException) {
                            errorMsg = activity.getString(R.string.aucun_compte_ne_correspond_cet_email);
                        }
                        else if((exception.getMessage() != null) && (exception.getMessage().contains("network"))) {
                            errorMsg = activity.getString(R.string.v_rifiez_votre_connexion_internet);
                        }
                        else {

                            errorMsg = exception.getLocalizedMessage();
                        }
                    }

                    Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public void onFailure(ApiCall call, Throwable error) {
        ((androidx.appcompat.app.b_2)this.first).dismiss();
        // Any failure shows the generic deletion error after the dialog is dismissed.
        FragmentSettings.showDeletionError(((FragmentSettings)this.second), R.string.supprimer_mon_compte_erreur);
    }

    @Override
    public void onResponse(ApiCall call, CallResult result) {
        // The dialog is dismissed before the response is inspected, so it closes on every outcome.
        FragmentSettings fragment = (FragmentSettings) this.second;
        ((androidx.appcompat.app.b_2) this.first).dismiss();
        Response response = result.response;
        if (response.g()) {
            // A success that arrives after the fragment is no longer alive is dropped without a
            // message.
            if (!fragment.isAlive()) {
                return;
            }
            Context applicationContext = fragment.requireHostContext().getApplicationContext();
            // onAccountDeleted runs only when the host is a MainActivity; the Toast shows either
            // way.
            if (fragment.requireHostActivity() instanceof MainActivity) {
                ((MainActivity) fragment.requireHostActivity()).onAccountDeleted();
            }
            Toast.makeText(applicationContext, R.string.supprimer_mon_compte_fait, Toast.LENGTH_LONG).show();
            return;
        }
        // 401 maps to the session message, 403 to the admin message, and any other code to the
        // generic one.
        int code = response.d;
        FragmentSettings.showDeletionError(fragment,
                code == 401 ? R.string.supprimer_mon_compte_erreur_session
                : code == 403 ? R.string.supprimer_mon_compte_erreur_admin : R.string.supprimer_mon_compte_erreur);
    }
}
