/*
 * Listens for shared preference changes and redraws the activity background through
 * updateBackground only when the key is blur_level, use_color, custom_color_value or
 * background_uri. Any other key, including null, is ignored.
 */
package app.ui3;

import android.content.SharedPreferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final BaseActivity activity;

    public PreferenceChangeListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences pref, String key) {
        BaseActivity imageActivity = this.activity;
        imageActivity.getClass();
        if ("blur_level".equals(key) || "use_color".equals(key) || "custom_color_value".equals(key) || "background_uri".equals(key)) {
            imageActivity.updateBackground();
        }
    }
}
