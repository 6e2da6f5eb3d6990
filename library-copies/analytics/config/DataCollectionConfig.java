/*
 * Decides once, when constructed, whether default data collection is on, and keeps the settings
 * source beside it. A value stored in a per-package preferences file wins; when that key is
 * absent, the same key in the app's manifest meta-data is used; when neither has it, or the
 * package lookup fails, the value is true. Both fields are final, so a later change to the
 * preference reaches only a new instance.
 */
package analytics.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import compat.ColorResolver;
import settings.SettingsSource;

public final class DataCollectionConfig {
    public final boolean enabled;
    public final SettingsSource settings;

    public DataCollectionConfig(Context context, String packageName, SettingsSource source) {
        Context deviceProtectedStorageContext = ColorResolver.createDeviceProtectedStorageContext(context);
        SharedPreferences sharedPreferences = deviceProtectedStorageContext.getSharedPreferences("com.google.firebase.common.prefs:" + packageName, 0);
        this.settings = source;
        boolean enabled = true;
        // contains is checked first because getBoolean alone cannot tell a stored true from the
        // missing-key default.
        if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            enabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            // fall back to the manifest meta-data
            try {
                PackageManager packageManager = deviceProtectedStorageContext.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(deviceProtectedStorageContext.getPackageName(), 128);
                    if (applicationInfo != null) {
                        BaseBundle metaData = applicationInfo.metaData;
                        if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
                            enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // keep the default
            }
        }
        this.enabled = enabled;
    }
}
