/*
 * Runnable given to the download executor: it calls PodcastDownloadManager.download for one entry
 * and cleans up when that throws. Any kind takes the same branch.
 */
package app.library;

import android.util.Log;


/**
 * Kind 0 runs a download.
 */
public final class DownloadTask implements Runnable {
    public final int kind;
    public final Object downloader;
    public final Object item;
    public final Object label;

    public DownloadTask(Object downloader, Object item, Object label, int kind) {
        this.kind = kind;
        this.downloader = downloader;
        this.item = item;
        this.label = label;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            default: {
                PodcastDownloadManager manager = (PodcastDownloadManager) downloader;
                PodcastDownloadManager.DownloadEntry entry = (PodcastDownloadManager.DownloadEntry) item;
                String label = (String) this.label;
                manager.getClass();
                try {
                    // On any exception the log names the label, the partial file is deleted if a
                    // path was already set, and the map is saved again. The entry stays in the
                    // active map, so enqueue with the same id is skipped until a new manager
                    // reloads and drops entries without a file.
                    manager.download(entry);
                } catch (Exception e) {
                    Log.e("DownloadManager", "\ud83d\udca5 Erreur téléchargement: " + label, e);
                    if (entry.path != null) {
                        PodcastDownloadManager.deleteFile(entry.path);
                    }
                    manager.persist();
                    e.getMessage();
                }
                break;
            }
        }
    }
}
