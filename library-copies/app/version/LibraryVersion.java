/*
 * Immutable library name and version pair. Equality compares name and version against any
 * LibraryInfo.
 */
package app.version;

public final class LibraryVersion extends LibraryInfo {

    public final String libraryName;

    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // Only version is null-checked; equals and hashCode call methods on libraryName as well,
        // so they need it non-null.
        if (version == null) {
            throw new NullPointerException("Null version");
        } else {
            this.version = version;
        }
    }

    @Override
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any LibraryInfo, not only LibraryVersion, and compares through its getters.
        if (!(obj instanceof LibraryInfo)) {
            return false;
        }
        LibraryInfo other = (LibraryInfo) obj;
        if (!this.libraryName.equals(other.getLibraryName())) {
            return false;
        }
        return this.version.equals(other.getVersion());
    }

    @Override
    public int hashCode() {
        // Combines both fields' hashes, with int overflow wrapping, so two values that are equal
        // under equals always hash alike.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LibraryVersion{");
        sb.append("libraryName=").append(libraryName).append(", ");
        sb.append("version=").append(version).append("}");
        return sb.toString();
    }
}
