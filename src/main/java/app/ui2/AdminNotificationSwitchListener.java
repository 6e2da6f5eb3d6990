/*
 * Saves the admin notification preferences whenever one switch changes. It reads all six switches
 * from the fragment, not only the one that fired, sends them as 1 or 0 through the settings API,
 * and hands the reply to an ApiResponseHandler in mode 1.
 */
package app.ui2;

import android.widget.CompoundButton;

import com.talnodor.fragment.FragmentAdminNotificationSettings;

public final class AdminNotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final FragmentAdminNotificationSettings fragment;

    public AdminNotificationSwitchListener(FragmentAdminNotificationSettings fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FragmentAdminNotificationSettings fragment = this.fragment;
        // Nothing is saved while initializing is set or before a positive prefs id exists.
        if (!fragment.initializing && fragment.notificationPrefsId > 0) {
            // Flags go in the order comments, requests, contact, new members, moderation,
            // dedications, so with only the comments switch on the call carries 1,0,0,0,0,0.
            fragment.settingsApi.saveAdminNotificationPrefs("saveAdminNotificationPrefs", fragment.notificationPrefsId, fragment.commentsSwitch.isChecked() ? 1 : 0, fragment.requestsSwitch.isChecked() ? 1 : 0, fragment.contactSwitch.isChecked() ? 1 : 0, fragment.newMembersSwitch.isChecked() ? 1 : 0, fragment.moderationSwitch.isChecked() ? 1 : 0, fragment.dedicationsSwitch.isChecked() ? 1 : 0, "YOUR_API_KEY").enqueue(new ApiResponseHandler(fragment, 1));
        }
    }
}
