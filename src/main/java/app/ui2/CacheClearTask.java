package app.ui2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import app.core2.CacheCleaner;
import app.core2.FileSizeUtil;

import java.io.File;

/**
 * Mode 0 clears the image caches and Glide's cache, then posts mode 2 to the main thread; mode 2
 * tells the user the cache is cleared; any other mode runs CacheCleaner.
 */
public final class CacheClearTask implements Runnable {
    public final Context context;
    public final int mode;

    public CacheClearTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        switch (this.mode) {
            case 0: {
                Context app = context.getApplicationContext();
                File appImageCache = app.getCacheDir();
                File externalCache = app.getExternalCacheDir();
                FileSizeUtil.deletePrefixedCacheFiles(appImageCache);
                FileSizeUtil.deletePrefixedCacheFiles(externalCache);
                // "image_cache" is handled only when the internal cache dir exists.
                if (appImageCache != null) {
                    File mainCache = new File(appImageCache, "image_cache");
                    FileSizeUtil.deleteAndMeasure(mainCache);
                }
                try {
                    Glide imageLoader = Glide.get(app);
                    // This clear must run off the main thread. On the main thread Glide throws,
                    // and the catch below skips both the clear and the memory-cache post.
                    imageLoader.clearDiskCache();
                    // The memory cache can only be cleared on the main thread.
                    new Handler(Looper.getMainLooper()).post(imageLoader::clearMemory);
                } catch (Throwable ignored) {
                }
                // Posted whether or not the Glide step failed.
                new Handler(Looper.getMainLooper()).post(new CacheClearTask(context, 2));
                return;
            }
            case 2:
                // Main thread: confirmation of the settings' "clear cache" action.
                android.widget.Toast.makeText(context, com.talnodor.slywebradio.R.string.cache_cleared,
                        android.widget.Toast.LENGTH_SHORT).show();
                return;
            default:
                // Any failure during cleanup is swallowed.
                try {
                    CacheCleaner.runCleanup(context);
                } catch (Throwable ignored) {
                }
                return;
        }
    }
}
