package app.core2;

import android.util.Log;

import com.talnodor.slywebradio.R;

import java.io.File;

/**
 * Background job of DocumentDownloadManager (kind 1): downloads second (the file URL) under the
 * name first, then opens the file. Any failure ends in the download error toast.
 */
public final class MultiActionRunnable implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public MultiActionRunnable(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DocumentDownloadManager manager = (DocumentDownloadManager) target;
        String fileName = (String) first;
        String fileUrl = (String) second;
        try {
            File file = manager.downloadToFile(fileUrl, fileName);
            manager.openDocument(file);
        } catch (Exception e) {
            Log.e("DocumentDownloadManager", "Download failed: " + fileUrl, e);
            manager.showToast(manager.context.getString(R.string.erreur_lors_du_t_l_chargement));
        }
    }
}
