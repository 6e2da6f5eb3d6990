package app.core2;

import java.io.File;

/**
 * Cache clean-up helpers for the settings' "clear cache" action (CacheClearTask).
 */
public final class FileSizeUtil {
    /**
     * Temporary images the app writes into its cache folders: picked GIFs ("gif_...") and
     * copies made before an upload ("upload_...").
     */
    public static final String[] TEMP_PREFIXES = {"gif_", "upload_"};

    private FileSizeUtil() {
    }

    /**
     * Deletes the files directly in dir whose name starts with one of TEMP_PREFIXES. A null or
     * missing folder is left alone.
     */
    public static void deletePrefixedCacheFiles(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            for (String prefix : TEMP_PREFIXES) {
                if (file.getName().startsWith(prefix)) {
                    file.delete();
                    break;
                }
            }
        }
    }

    /**
     * Deletes file, or a folder with everything in it, and returns the bytes freed (what could
     * not be deleted is not counted).
     */
    public static long deleteAndMeasure(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        long freed = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                freed += deleteAndMeasure(child);
            }
        }
        long size = file.isFile() ? file.length() : 0L;
        if (file.delete()) {
            freed += size;
        }
        return freed;
    }
}
