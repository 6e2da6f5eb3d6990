package app.upload;

import android.view.View;

import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.core2.Notifier;
import app.ui2.ChatFragment;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs on a thread of its own: a GIF picked in the private chat is downloaded from its URL into
 * the cache directory, then sent as a file on the UI thread. kind 1 is the only step the app
 * creates (PrivateChatActivity.sendMediaMessage with an "http" String).
 */
public final class UploadRunnable implements Runnable {
    public final PrivateChatActivity activity;
    public final String url;
    public final String fileName;
    public final int kind;

    public UploadRunnable(PrivateChatActivity activity, String url, String fileName, int kind) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.kind = kind;
    }

    @Override
    public final void run() {
        File file = new File(activity.getCacheDir(), "gif_" + System.currentTimeMillis() + ".gif");
        try (Response response = ChatFragment.getHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            // The body is copied in 4 KB chunks, as the public chat does with its GIFs.
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            // The send button and the progress bar come back, with the download error.
            activity.runOnUiThread(() -> {
                if (activity.sendButton != null) activity.sendButton.setEnabled(true);
                if (activity.uploadProgressBar != null) activity.uploadProgressBar.setVisibility(View.GONE);
                Notifier.showError(activity, activity.getString(R.string.erreur_lors_du_t_l_chargement));
            });
            return;
        }
        // The saved file takes the File branch of sendMediaMessage, under the GIF's title.
        activity.runOnUiThread(() -> activity.sendMediaMessage(file, "gif", fileName));
    }
}
