/*
 * Handles clicks from several screens through one listener: the integer action, fixed at
 * construction, picks one of five behaviours and casts target and payload to the types that
 * behaviour expects. The behaviours are archiving a contact message through the fragment's API
 * service, opening a news item's details, inserting an agenda event into the device calendar, and
 * opening a time picker for the start of the quiet hours. Any other action value dismisses a
 * bottom sheet and starts a background task for the podcasts details screen. Each action must be
 * paired with matching object types, or the casts throw ClassCastException when the view is
 * clicked.
 */
package app.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.ContactMessage;
import com.talnodor.api.models.News;
import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.fragment.FragmentAgendaDetails;
import com.talnodor.fragment.FragmentContactMessages;
import com.talnodor.fragment.FragmentNotifications;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.slywebradio.R;

import androidx.navigation.Navigation;
import app.ui2.CompositeActionCallback;
import app.ui2.CompositeListener;
import app.ui2.QuietHoursEndListener;
import app.ui3.NewsDetailsAction;
import app.work.DeferredTask;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * Click listener shared by several screens; {@code action} selects what is done with
 * {@code target} and {@code payload}.
 */
public final class ActionClickListener9 implements View.OnClickListener {

    /**
     * Values 0 to 3 select a case; every other value, negative ones included, falls to the default
     * podcasts branch.
     */
    private final int action;
    private final Object target;
    private final Object payload;

    public ActionClickListener9(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {

        switch (action) {

            case 0: { // archive a contact message
                // A null listener skips the archive request entirely; a non-null one must also be
                // a CompositeListener whose source is a FragmentContactMessages.
                ContactMessageAdapter.ContactListener listener = (ContactMessageAdapter.ContactListener) target;
                ContactMessage msg = (ContactMessage) payload;
                if (listener != null) {
                    FragmentContactMessages fragment =
                            (FragmentContactMessages) ((CompositeListener) listener).source;
                    // The request runs asynchronously, and ContactArchiveCallback receives both
                    // the fragment and the message so it can act on the result.
                    fragment.apiService.archiveContactMessage("archiveContactMessage", msg.getId(), "YOUR_API_KEY")
                            .enqueue(new ContactArchiveCallback(fragment, msg));
                }
                break;
            }

            case 1: { // open a news item
                NewsAdapter3.NewsHolder holder = (NewsAdapter3.NewsHolder) target;
                NewsAdapter3 adapter = (NewsAdapter3) payload;
                // The position is read at click time rather than captured at bind time, so it
                // follows the row after items move; it is NO_POSITION while the row is being
                // removed, and the check keeps get(-1) from being called.
                int position = holder.getBindingAdapterPosition();

                if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                    News news = adapter.getCurrentList().get(position);
                    // The listener's target must be a BiosArtistFragment, whose activity supplies
                    // the navigation controller.
                    BiosArtistFragment fragment = (BiosArtistFragment) adapter.listener.target;
                    NewsDetailsAction newsAction = new NewsDetailsAction();
                    newsAction.setNewsId(news.getId());
                    Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment).navigate(newsAction);
                }
                break;
            }

            case 2: { // add the event to the calendar
                FragmentAgendaDetails fragment = (FragmentAgendaDetails) target;
                AgendaEvent event = (AgendaEvent) payload;
                // The outer try turns any failure while building or starting the intent, such as
                // no app handling calendar inserts, into a short error toast.
                try {
                    long start;
                    try {
                        // The start string is read as UTC wall-clock time; a null or unparseable
                        // value falls back to the current time instead of aborting.
                        start = LocalDateTime.parse(event.getStart(), FragmentAgendaDetails.SQL_DATE_TIME_FORMAT)
                                .atZone(ZoneOffset.UTC).toInstant().toEpochMilli();
                    } catch (Exception e) {
                        start = System.currentTimeMillis();
                    }
                    long end;
                    if (FragmentAgendaDetails.isBlank(event.getEnd())) {
                        // With no end, the event lasts one hour: 60 * 60 * 1000 = 3,600,000 ms
                        // after the start.
                        end = start + 60 * 60 * 1000;
                    } else {
                        try {
                            end = LocalDateTime.parse(event.getEnd(), FragmentAgendaDetails.SQL_DATE_TIME_FORMAT)
                                    .atZone(ZoneOffset.UTC).toInstant().toEpochMilli();
                        } catch (Exception e) {
                            end = start + 60 * 60 * 1000;
                        }
                    }

                    // The description is the via_sly_radio string followed by the event content
                    // with its HTML tags stripped, or nothing when the content is blank.
                    Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start)
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
                            .putExtra(CalendarContract.Events.TITLE, event.getTitle())
                            .putExtra(CalendarContract.Events.DESCRIPTION, fragment.getString(R.string.via_sly_radio)
                                    + (FragmentAgendaDetails.isBlank(event.getContent()) ? "" :
                                    Html.fromHtml(event.getContent(), Html.FROM_HTML_MODE_LEGACY).toString()))
                            .putExtra(CalendarContract.Events.EVENT_LOCATION, event.getPlace());
                    fragment.startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(fragment.getContext(), R.string.erreur_calendrier, Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 3: { // pick the start of the quiet hours
                FragmentNotifications fragment = (FragmentNotifications) target;
                MaterialButton button = (MaterialButton) payload;
                Context ctx = fragment.requireContext();
                boolean is24h = DateFormat.is24HourFormat(ctx);
                // Quiet hours are stored as minutes since midnight; the defaults 1320 and 480 give
                // 22:00 and 08:00.
                int startMin = fragment.prefsStore.preferences.getInt("quiet_hours_start_min", 1320);
                int endMin = fragment.prefsStore.preferences.getInt("quiet_hours_end_min", 480);
                // The picker opens at startMin / 60 hours and startMin % 60 minutes, so 1320 opens
                // at 22:00; the stored end minute, the button and the 24-hour flag go to
                // QuietHoursEndListener along with the fragment.
                TimePickerDialog dialog = new TimePickerDialog(ctx,
                        new QuietHoursEndListener(fragment, ctx, button, endMin, is24h),
                        startMin / 60, startMin % 60, is24h);
                dialog.setTitle(R.string.quiet_hours_pick_start);
                dialog.show();
                break;
            }

            default: {
                FragmentPodcastsDetails fragment = (FragmentPodcastsDetails) target;
                com.google.android.material.bottomsheet.BottomSheetDialog dialog =
                        (com.google.android.material.bottomsheet.BottomSheetDialog) payload;
                dialog.dismiss();
                // The flag is set and the download button disabled before the thread starts, while
                // still on the click thread.
                fragment.refreshing = true;
                fragment.downloadButton.setEnabled(false);
                // DeferredTask runs on a new plain Thread with the fragment and the code 3, off
                // the main thread.
                new Thread(new DeferredTask(fragment, 3)).start();
                break;
            }
        }
    }
}
