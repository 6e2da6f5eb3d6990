/*
 * Builds a space-separated list of "name/version" entries. One part is fixed at construction from
 * the given set. The other is read from the shared LibraryRegistry each time getVersionString is
 * called.
 */
package app.version;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class CombinedVersionInfo implements VersionInfo {

    public final String versionString;
    public final LibraryRegistry registry;

    public CombinedVersionInfo(Set<LibraryInfo> localLibraries, LibraryRegistry registry) {
        this.versionString = joinVersions(localLibraries);
        this.registry = registry;
    }

    /**
     * For example, {a/1, b/2} gives "a/1 b/2", in the set's iteration order; an empty set gives
     * "".
     */
    public static String joinVersions(Set<LibraryInfo> libraries) {

        StringBuilder builder = new StringBuilder();
        Iterator<LibraryInfo> iter = libraries.iterator();
        while (iter.hasNext()) {
            LibraryInfo libInfo = iter.next();
            builder.append(libInfo.getLibraryName())
                    .append('/')
                    .append(libInfo.getVersion());
            if (iter.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    /**
     * Wraps the registry's set while holding its lock. An empty registry returns the fixed part
     * alone, with no trailing space. Otherwise it appends a space and the registry entries, so a
     * base of "a/1" with a registry of {b/2} gives "a/1 b/2".
     */
    @Override
    public String getVersionString() {
        String baseVersion = versionString;
        LibraryRegistry registry = this.registry;
        Set<LibraryInfo> localLibraries;
        synchronized (registry.libraries) {
            localLibraries = Collections.unmodifiableSet(registry.libraries);
        }
        if (localLibraries.isEmpty()) {
            return baseVersion;
        }
        Set<LibraryInfo> libraries;
        synchronized (registry.libraries) {
            libraries = Collections.unmodifiableSet(registry.libraries);
        }
        return baseVersion + ' ' + joinVersions(libraries);
    }
}
