/*
 * Resolves a "podcasts" folder under the app's external files directory, or under internal storage
 * when there is no external one, and tries to create it. It also builds the mp3 path for a given
 * podcast id inside that folder.
 */
package app.core2;

import android.content.Context;

import app.ui.MultiHandler;

import java.io.File;

public final class PodcastDirs {
    public static File podcastDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "podcasts");
        // If mkdirs fails, the directory is still returned, so callers may get a path that does
        // not exist.
        if (!dir.exists() && !dir.mkdirs()) {
            dir.toString();
        }
        return dir;
    }

    public static File podcastFile(Context context, int podcastId) {
        return new File(podcastDir(context), MultiHandler.formatNumbered(podcastId, "podcast_", ".mp3"));
    }
}
