/*
 * Saves the quiet-hours switch to preferences under quiet_hours_enabled, and enables the related
 * button only while quiet hours are on.
 */
package app.ui2;

import android.widget.CompoundButton;

import com.google.android.material.button.MaterialButton;
import com.talnodor.fragment.FragmentNotifications;

public final class QuietHoursSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final FragmentNotifications fragment;
    public final MaterialButton toggleButton;

    public QuietHoursSwitchListener(FragmentNotifications fragment,
            MaterialButton toggleButton) {
        this.fragment = fragment;
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FragmentNotifications f = this.fragment;
        // apply() updates the in-memory value at once and writes it to disk asynchronously.
        f.prefsStore.preferences.edit().putBoolean("quiet_hours_enabled", isChecked).apply();
        toggleButton.setEnabled(isChecked);
    }
}
