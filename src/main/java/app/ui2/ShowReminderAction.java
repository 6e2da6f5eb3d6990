/*
 * Sets a reminder for a show from the show details screen once a token string is available. It
 * logs "show_alert_set" with the title, show id, minute count and source "shows_details". It then
 * posts the reminder, and ResponseDispatcher code 2 handles the response for FragmentShowsDetails.
 */
package app.ui2;

import app.network.ApiClient;
import app.tracking.Tracker;

import com.talnodor.api.models.Show;
import com.talnodor.fragment.FragmentShowsDetails;

public final class ShowReminderAction {
    public final Show show;
    public final FragmentShowsDetails fragment;
    public final int reminderMinutes;

    public ShowReminderAction(final FragmentShowsDetails fragment, final Show show, final int reminderMinutes) {
        this.fragment = fragment;
        this.show = show;
        this.reminderMinutes = reminderMinutes;
    }

    /**
     * s is passed in the same argument position as the token in HomeShowReminderListener. Only the
     * tracked source and the response handler differ from that path.
     */
    public final void setReminder(final String s) {
        final Object[] array = new Object[6];
        array[0] = "show_id";
        final String titre = this.show.getTitre();
        array[1] = this.show.getId();
        array[2] = "reminder_minutes";
        final int value = this.reminderMinutes;
        array[3] = value;
        array[4] = "source";
        array[5] = "shows_details";
        Tracker.track("show_alert_set", titre, Tracker.mapOf(array));
        ApiClient.getInstance();
        ApiClient.getService().addShowReminder("addAlert", this.show.getId(), this.show.getTitre(), this.show.getImage(), s, value, "YOUR_API_KEY").enqueue(new ResponseDispatcher(this.fragment, 2));
    }
}
