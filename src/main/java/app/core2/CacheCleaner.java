package app.core2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the "downloads" record (episode file path -> download time) in step with the disk: an
 * entry whose podcast file is gone is dropped (PodcastCacheFilter picks them).
 */
public final class CacheCleaner {
    private CacheCleaner() {
    }

    public static void runCleanup(Context context) {
        SharedPreferences downloads = context.getApplicationContext().getSharedPreferences("downloads", Context.MODE_PRIVATE);
        PodcastCacheFilter stale = new PodcastCacheFilter();
        List<String> gone = new ArrayList<>();
        for (String path : downloads.getAll().keySet()) {
            if (stale.test(path)) {
                gone.add(path);
            }
        }
        if (gone.isEmpty()) return;
        SharedPreferences.Editor editor = downloads.edit();
        for (String path : gone) {
            editor.remove(path);
        }
        editor.apply();
    }
}
