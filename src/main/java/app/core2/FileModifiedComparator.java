/*
 * Sorts files oldest first by a timestamp looked up in the given preferences, keyed by each file's
 * absolute path.
 */
package app.core2;

import android.content.SharedPreferences;

import java.io.File;
import java.util.Comparator;

// Orders files by the time stored in the preferences, falling back to their last-modified time.
public final class FileModifiedComparator implements Comparator {
    public final SharedPreferences prefs;

    public FileModifiedComparator(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public final int compare(Object first, Object second) {
        File firstFile = (File)first;
        File secondFile = (File)second;
        String firstPath = firstFile.getAbsolutePath();
        long firstModified = firstFile.lastModified();
        // A file with no stored entry uses its lastModified time. File reports 0 for a missing
        // file, so such files sort first.
        long firstTime = this.prefs.getLong(firstPath, firstModified);
        String secondPath = secondFile.getAbsolutePath();
        long secondModified = secondFile.lastModified();
        long secondTime = this.prefs.getLong(secondPath, secondModified);
        return Long.compare(firstTime, secondTime);
    }
}
