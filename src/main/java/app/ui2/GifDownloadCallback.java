/*
 * Downloads a GIF with OkHttp into the app cache and passes the saved file to the chat fragment on
 * its UI thread. onResponse first checks the fragment's AtomicBoolean lifecycle flag, and
 * onFailure checks it too; both post a Runnable to the activity only while the fragment is added.
 * A complete body becomes a GifUploadTask with the label, file and caption. An unsuccessful
 * response, a write error and a network failure each post their own runnable, tagged 0, 1 and 2.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class GifDownloadCallback implements Callback {

    public final ChatFragment fragment;
    public final Context context;
    public final String label;
    public final String caption;

    public GifDownloadCallback(ChatFragment fragment, Context context, String label, String caption) {
        this.fragment = fragment;
        this.context = context;
        this.label = label;
        this.caption = caption;
    }

    @Override
    final public void onResponse(Call call, Response response) {
        // A cleared flag means the result is no longer wanted; the response is still closed to
        // release the connection.
        if (!((AtomicBoolean) (fragment.lifecycleFlag.payload)).get()) {
            response.close();
            return;
        }
        File file = null;
        FileOutputStream fos = null;
        try {
            ResponseBody responseBody;
            boolean success = response.isSuccessful();
            if (success && (responseBody = response.body()) != null) {
                String stamp = String.valueOf(System.currentTimeMillis());
                // Each download gets its own cache file named gif_ followed by the current time in
                // milliseconds.
                file = new File(this.context.getCacheDir(), "gif_" + stamp + ".gif");
                fos = new FileOutputStream(file);
                InputStream is = responseBody.byteStream();
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[4096];
                while (true) {
                    int len;
                    if ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    } else {
                        fos.close();
                        is.close();
                        if (fragment.isAdded()) {
                            Activity activity = fragment.requireActivity();
                            String lab = this.label;

                            String cap = this.caption;
                            Runnable runnable = new GifUploadTask(this, lab, file, cap);
                            activity.runOnUiThread(runnable);
                        }
                        // This return still runs the finally block, so the response is closed on
                        // every path.
                        return;
                    }
                }
            }


            // Reached when the status is not successful or the body is null; no file is created
            // then.
            if (fragment.isAdded()) {
                Activity activity2 = fragment.requireActivity();

                Runnable runnable2 = new TaskRunnable4(this, 0);
                activity2.runOnUiThread(runnable2);
            }
            return;
        } catch (Exception e) {
            // reported on the UI thread below
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
                // Removes the partial file, but only when its stream was opened.
                file.delete();
            }
        } finally {
            response.close();
        }
        // Only the exception path reaches this point, since both other paths return inside the
        // try.
        if (fragment.isAdded()) {
            Activity activity3 = fragment.requireActivity();

            Runnable runnable3 = new TaskRunnable2(this, 1);
            activity3.runOnUiThread(runnable3);
        }
    }

    @Override
    final public void onFailure(Call call, IOException e) {
        // The IOException is forwarded only while the flag is set and the fragment is attached.
        if (((AtomicBoolean) (fragment.lifecycleFlag.payload)).get() && fragment.isAdded()) {
            Activity activity = fragment.requireActivity();

            Runnable runnable = new DispatchRunnable3(2, this, e);
            activity.runOnUiThread(runnable);
        }
    }


}
