/*
 * Receives a list of shows, schedules reminders for all of them with the application context, then
 * posts a DispatchTask of kind 3 carrying the fragment and the list to the UI thread.
 */
package app.ui2;

import com.talnodor.fragment.FragmentNotiShows;

import app.dispatch.DispatchTask;
import app.reminders.ReminderScheduler;
import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.function.Consumer;

public final class ShowListConsumer implements Consumer {
    public final FragmentNotiShows fragment;

    public ShowListConsumer(FragmentNotiShows fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        List result = (List) o;
        Fragment baseFragment = this.fragment;
        // Scheduling runs on the thread that calls accept; requireContext throws if the fragment
        // is no longer attached.
        ReminderScheduler.scheduleAll(baseFragment.requireContext().getApplicationContext(), result);
        // The UI update is handed to runOnUiThread, so accept can be invoked from a background
        // thread.
        baseFragment.requireActivity().runOnUiThread(new DispatchTask(3, baseFragment, result));
    }
}
