/*
 * Matches keys containing "podcast_" that, read as a file path, name no existing file.
 */
package app.core2;

import java.io.File;
import java.util.function.Predicate;

public final class PodcastCacheFilter implements Predicate {
    @Override
    public final boolean test(Object value) {
        String key = (String)value;
        return key != null && key.contains("podcast_") && !new File(key).exists();
    }
}
