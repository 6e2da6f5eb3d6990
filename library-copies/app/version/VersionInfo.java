/*
 * Supplies one combined version string, such as CombinedVersionInfo builds.
 */
package app.version;

public interface VersionInfo {
  String getVersionString();
}
