/*
 * Builds a MediaSessionManager.RemoteUserInfo from the package name, pid and uid, then discards
 * it.
 */
package app.volume;

import android.media.session.MediaSessionManager;

public final class UserInfoFactory {
    public static void createRemoteUserInfo(int pid, int uid, String packageName) {
        new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
}
