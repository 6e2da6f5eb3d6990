/*
 * Exposes two platform calls that need newer Android APIs: a Podcast-typed Bundle read, and a
 * package lookup that only checks the package exists by throwing NameNotFoundException.
 */
package app.ui2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talnodor.api.models.Podcast;

import java.io.Serializable;

public final class AndroidCompatUtils {

    public static Serializable getPodcast(Bundle bundle) {
        return bundle.getSerializable("podcast", Podcast.class);
    }

    public static void verifyPackage(PackageManager pm, String packageId,
            PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
        pm.getPackageInfo(packageId, flags);
    }
}
