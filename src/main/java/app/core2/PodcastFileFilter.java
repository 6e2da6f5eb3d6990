package app.core2;

import java.io.File;
import java.io.FilenameFilter;

public final class PodcastFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        // Matches names like "podcast_12.json". The test is case-sensitive, so "Podcast_1.JSON" is
        // rejected.
        return name.startsWith("podcast_") && name.endsWith(".json");
    }
}
