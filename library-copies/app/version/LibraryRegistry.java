/*
 * Holds the shared library set that CombinedVersionInfo reads under the set's lock.
 */
package app.version;

import java.util.HashSet;

public final class LibraryRegistry {
    public final HashSet<LibraryInfo> libraries = new HashSet<>();

    public static volatile LibraryRegistry instance;
}
