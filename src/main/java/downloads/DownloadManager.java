package downloads;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashSet;
import java.util.Set;

/**
 * Downloads of MainActivity: the cover of a station the listener switches to is fetched into
 * Glide's disk cache ahead of its metadata, so the card shows it at once.
 */
public final class DownloadManager {
    public final ImageQueue queue;

    public DownloadManager(Context context) {
        this.queue = new ImageQueue(context.getApplicationContext());
    }

    /**
     * Queue of image URLs: each URL is fetched once per process run; Glide runs the downloads on
     * its own executors.
     */
    public static final class ImageQueue {
        public final Context context;
        public final Set<String> queued = new HashSet<>();

        public ImageQueue(Context context) {
            this.context = context;
        }

        public final synchronized void enqueue(String url) {
            if (url == null || url.isEmpty() || !queued.add(url)) return;
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
        }
    }
}
