/*
 * Sets a reminder for a show from the home list once an auth token is ready. It logs a
 * "show_alert_set" event with the show title and details, then sends the reminder with the token
 * and minute count. ResultHandler code 1 handles the response for HomeFragment.
 */
package app.ui2;

import app.buffers.ResultHandler;
import app.network.ApiClient;
import app.tracking.Tracker;

import com.talnodor.api.models.Show;
import com.talnodor.fragment.HomeFragment;

public final class HomeShowReminderListener implements HomeFragment.AuthTokenCallback {
    public final Show show;
    public final HomeFragment fragment;
    public final int reminderMinutes;

    public HomeShowReminderListener(final HomeFragment fragment, final Show show, final int reminderMinutes) {
        this.fragment = fragment;
        this.show = show;
        this.reminderMinutes = reminderMinutes;
    }

    @Override
    public final void onTokenReady(final String s) {
        // Alternating key and value pairs for Tracker.mapOf: show_id, reminder_minutes and source
        // "home_shows_list"; the source separates this path from the show details screen.
        final Object[] array = new Object[6];
        array[0] = "show_id";
        final String titre = this.show.getTitre();
        array[1] = this.show.getId();
        array[2] = "reminder_minutes";
        final int value = this.reminderMinutes;
        array[3] = value;
        array[4] = "source";
        array[5] = "home_shows_list";
        Tracker.track("show_alert_set", titre, Tracker.mapOf(array));
        ApiClient.getInstance();
        ApiClient.getService().addShowReminder("addAlert", this.show.getId(), this.show.getTitre(), this.show.getImage(), s, value, "YOUR_API_KEY").enqueue(new ResultHandler(this.fragment, 1));
    }
}
