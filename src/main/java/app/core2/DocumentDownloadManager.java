package app.core2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.dispatch.MultiActionTask;

import com.talnodor.slywebradio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public final class DocumentDownloadManager {

    public final Context context;
    private static final String TAG = "DocumentDownloadManager";

    public DocumentDownloadManager(Context context) {
        this.context = context;
    }

    public static String getMimeType(String fileName) {
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        switch (extension) {
            case "pdf":
                return "application/pdf";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "doc":
                return "application/msword";
            case "rtf":
                return "application/rtf";
            case "txt":
                return "text/plain";
            default:
                return "*/*";
        }
    }

    /**
     * An empty URL shows a toast and returns; otherwise the download runs on a new thread. A null
     * URL throws here.
     */
    public final void downloadDocument(String file_url, String fileName) {
        if (file_url.isEmpty()) {
            showToast(context.getString(R.string.doc_url_invalid));
            return;
        }
        new Thread(new MultiActionRunnable(this, fileName, file_url, 1)).start();
    }

    /**
     * This call blocks, so run it off the main thread. It saves into app-specific external
     * Downloads, or into the cache dir when that is unavailable.
     */
    public final File downloadToFile(String fileUrl, String fileName) throws Exception {
        File cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (cacheDir != null) {
            cacheDir.getAbsolutePath();
        }
        // getExternalFilesDir returns null when shared storage is not available.
        File targetDir = (cacheDir != null) ? cacheDir : context.getCacheDir();

        if (!targetDir.exists()) {
            targetDir.getAbsolutePath();
            targetDir.mkdirs();
        }

        // A null name gets a timestamped default.
        File file = new File(targetDir, fileName != null ? fileName : "document_" + System.currentTimeMillis());

        // The canonical-path check rejects names such as "../x" that leave the target directory.
        // The trailing separator stops a sibling like "Downloads2" from passing the prefix test.
        String targetDirPath = targetDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(targetDirPath)) {
            throw new Exception("Invalid file name: " + fileName);
        }

        file.getAbsolutePath();

        URL url = new URL(fileUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        // Ten seconds each, for connecting and for waiting between reads.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);

        // Only 200 is accepted; every other code throws with the code and server message.
        int responseCode = connection.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            String errorMsg = connection.getResponseMessage() != null ?
                    connection.getResponseMessage() : "Unknown error";
            throw new Exception("HTTP Error " + responseCode + " (" + errorMsg + ") - File URL may be invalid or expired");
        }

        connection.getContentLength();

        try (InputStream inputStream = connection.getInputStream();
             FileOutputStream outputStream = new FileOutputStream(file)) {

            // Copies in 4 KB chunks until read returns -1.
            byte[] buffer = new byte[4096];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            file.delete();
            throw e;
        } finally {
            // Fermer les flux
            connection.disconnect();
        }

        file.getAbsolutePath();

        return file;
    }

    /**
     * Hands the file to another app through a content URI; all failures surface as toasts, not
     * exceptions.
     */
    public final void openDocument(File file) {
        try {
            file.getAbsolutePath();
            file.exists();
            file.length();

            String mimeType = getMimeType(file.getName());

            String authority = context.getPackageName() + ".fileprovider";
            context.getPackageName();

            Uri fileUri = FileProvider.getUriForFile(context, authority, file);
            Objects.toString(fileUri);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, mimeType);
            // The read grant lets the receiving app open the URI. NEW_TASK is required because
            // context may not be an activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                // When no app handles the MIME type, a toast names it.
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "❌ No app found for MIME type: " + mimeType);
                showToast(context.getString(R.string.aucune_app_pour_ouvrir) + mimeType);
            }

        } catch (IllegalArgumentException e) {
            Log.e(TAG, "❌ IllegalArgumentException - file path issue", e);
            showToast(context.getString(R.string.erreur_chemin_du_fichier_invalide) + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "❌ Error opening file", e);
            e.printStackTrace();
            showToast(context.getString(R.string.erreur_ouverture_fichier) + e.getClass().getSimpleName());
        }
    }

    /**
     * Posts to the main looper, so it can be called from the download thread.
     */
    public final void showToast(String message) {
        try {
            new Handler(Looper.getMainLooper()).post(new MultiActionTask(4, this, message));
        } catch (Exception e) {
            Log.e(TAG, "Error showing toast", e);
        }
    }
}
