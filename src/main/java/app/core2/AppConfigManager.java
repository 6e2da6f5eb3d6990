package app.core2;

import android.content.Context;

import com.talnodor.api.models.AppConfig;

import com.talnodor.utils.UserPreferencesStore;

public final class AppConfigManager {
    /**
     * volatile lets double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile AppConfigManager instance;
    public final Context context;
    public volatile AppConfig config;

    public AppConfigManager(Context context) {
        this.context = context.getApplicationContext();
        loadConfig();
    }

    /**
     * The first caller's context fixes the instance, and later contexts are ignored.
     */
    public static AppConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Falls back to a default AppConfig when none is stored, so config is never null after
     * loading.
     */
    public final void loadConfig() {
        config = new UserPreferencesStore(context).getAppConfig();
        if (config == null) {
            config = new AppConfig();
        }
    }
}
