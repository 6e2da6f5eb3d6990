/*
 * Lazily creates one shared ConfigManager with double-checked locking. It carries a Gson instance
 * and the current AppConfig2, which stays null until something assigns it.
 */
package app.core2;

import com.google.gson.Gson;

public final class ConfigManager {
    /**
     * volatile lets the unlocked first check see a fully constructed object, never a half-built
     * one.
     */
    public static volatile ConfigManager instance;
    public final Gson api = new Gson();
    public volatile AppConfig2 config;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }
}
