// Library cases R8 merged into app.session.MultiTask (firebase-installations CrossProcessLock, glide
// BitmapDrawableEncoder, retrofit converter-gson body parse, firebase-auth RecaptchaActivity custom-tab
// launch, a pending-task registry removal). Not built.
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import app.tasks.TaskRegistry;
import app.text.Charsets;
import com.google.android.gms.internal.firebase_auth_api.zzadk;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.internal.RecaptchaActivity;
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

public final class MultiTask implements ModelLoader {
    public MultiTask() {
        this.kind = 0;
    }

    /**
     * Takes an exclusive lock on generatefid.lock in the app's files directory and blocks until
     * lock() returns. FileChannel.lock throws OverlappingFileLockException when this JVM already
     * holds an overlapping lock.
     */
    public static MultiTask acquireLock(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
            fileLock = fileChannel.lock();
            // release2 later treats second as the lock and first as the channel, releasing the
            // lock before closing the channel.
            return new MultiTask(1, fileChannel, fileLock);
        }
        catch (IOException | Error | OverlappingFileLockException error) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error);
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
        BitmapDrawableResource resource = (BitmapDrawableResource)object;
        return ((BitmapEncoder)this.second).encode(new BitmapResource(((BitmapDrawable)resource.get()).getBitmap(), ((BitmapPool)this.first)), file, options);
    }

    @Override
    public Object parseJson(Object object) {
        ResponseBody body = (ResponseBody)object;
        JsonConverterHolder converterHolder = (JsonConverterHolder)this.first;
        ResponseBody.BomAwareReader reader = body.a;
        if(reader == null) {
            BufferedSource source = body.o();
            MediaType type = body.g();
            Charset charset;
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
            // Content left after the value, such as a second object in "{} {}", fails instead of
            // being ignored. The body is closed in finally whether parsing succeeds or throws.
            result = ((JsonAdapter)this.second).fromJson(jsonReader);
            if (jsonReader.peekToken() != JsonToken.END_DOCUMENT) {
                throw new JsonParseException("JSON document was not fully consumed.");
            }
        }
        finally {
            body.close();
        }
        return result;
    }

    @Override
    public TransformStrategy getStrategy(ResourceOptions options) {
        // Every resource this encoder handles is reported as transformed.
        return TransformStrategy.TRANSFORMED;
    }

    public void release2() {
        try {
            ((FileLock)this.second).release();
            ((FileChannel)this.first).close();
        }
        catch(IOException error) {
            // A failure in either step is logged rather than thrown.
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", error);
        }

    }
    // in onComplete(Task):
            case 0: {
                // If no activity answers a bare VIEW intent, the error is logged and zzadk.zzb
                // gets the activity and origin name, and no browser is opened.
                RecaptchaActivity recaptchaActivity = (RecaptchaActivity) this.first;
                String originName = (String) this.second;
                Intent intentBrowser = new Intent("android.intent.action.VIEW");
                if (recaptchaActivity.getPackageManager().resolveActivity(intentBrowser, 0) == null) {
                    Log.e("RecaptchaActivity", "Device cannot resolve intent for: android.intent.action.VIEW");
                    zzadk.zzb(recaptchaActivity, originName);
                    return;
                }
                // If no service answers the Custom Tabs action, the task's URI opens in a plain
                // VIEW intent that carries the origin name as the browser application id.
                List<ResolveInfo> queryServicesCustomTabs = recaptchaActivity.getPackageManager().queryIntentServices(new Intent("android.support.customtabs.action.CustomTabsService"), 0);
                if (queryServicesCustomTabs == null || queryServicesCustomTabs.isEmpty()) {
                    Intent intent = new Intent("android.intent.action.VIEW", (Uri) task.getResult());
                    intent.putExtra("com.android.browser.application_id", originName);
                    intent.addFlags(1073741824);
                    intent.addFlags(268435456);
                    recaptchaActivity.startActivity(intent);
                    return;
                }
                // Otherwise a Custom Tabs intent is built. An empty session binder extra is added
                // when absent, instant apps are enabled and share state is set to 0. The task's
                // URI is then set as data and launched through ColorResolver.startActivity.
                Intent intentServiceConnection = new Intent("android.intent.action.VIEW");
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
                intentServiceConnection.setData((Uri) task.getResult());
                ColorResolver.startActivity(recaptchaActivity, intentServiceConnection, null);
                return;
            }
            case 4: {
                // Removes the completion source from the registry's pending tasks while holding
                // the registry's lock.
                TaskRegistry registry = (TaskRegistry) this.first;
                TaskCompletionSource source = (TaskCompletionSource) this.second;
                synchronized (registry.lock) {
                    registry.pendingTasks.remove(source);
                    return;
                }
            }
}
