package app.ui2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import app.core2.CacheCleaner;
import app.core2.FileSizeUtil;
import app.tasks.SplashTask;

import java.io.File;

/**
 * Mode 0 clears the image caches and Glide's cache; any other mode runs CacheCleaner.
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
                    char[] hexChars = j7.l_2.a_5;
                    // This clear must run off the main thread. On the main thread the exception
                    // lands in the catch below, which skips both the clear and the SplashTask
                    // post.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        throw new IllegalArgumentException("You must call this method on a background thread");
                    }
                    imageLoader.a.f.a().clear();
                    new Handler(Looper.getMainLooper()).post(new SplashTask(app, 5));
                } catch (Throwable ignored) {
                }
                // Posted whether or not the Glide step failed.
                new Handler(Looper.getMainLooper()).post(new com.google.android.material.datepicker.h_2(context, 2));
                return;
            }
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
