/*
 * Handles the buttons of two bottom sheets, with the mode field choosing the sheet. Mode 0 saves
 * the slider value as the text size, applies it to the description and transcription pages already
 * created, closes the sheet and logs the change. Other modes turn the clicked option into a
 * reminder offset, queue the reminder on a background executor, ask for exact-alarm permission
 * when it is missing, and, for a connected session, also register the reminder with the server
 * through ShowReminderAction, fetching a Firebase token first when no server user id is stored.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.Show;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentShowsDetails;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import androidx.fragment.app.Fragment;
import com.google.firebase.auth.FirebaseUser;
import app.reminders.ReminderScheduler;
import app.reminders.SaveReminderTask;
import app.session.SessionManager;
import app.tracking.Tracker;
import app.ui.ClickHandler2;
import app.ui.MiscUtils;
import app.ui.PodcastPagerAdapter;

public final class ShowOptionClickListener implements View.OnClickListener {

    public final int mode;
    public final Fragment owner;
    public final BottomSheetDialog sheet;
    public final Object item;

    /*
     * mode 0 : FragmentPodcastsDetails + Slider
     * autre  : FragmentShowsDetails + Show
     */
    public ShowOptionClickListener(Fragment fragment, Object slider,
                              BottomSheetDialog actionSheet, int mode) {
        this.mode = mode;
        this.owner = fragment;
        this.item = slider;
        this.sheet = actionSheet;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                FragmentPodcastsDetails fragmentShowsDetails = (FragmentPodcastsDetails) this.owner;
                Slider slider = (Slider) this.item;
                BottomSheetDialog actionSheet = this.sheet;

                float value = slider.getValue();
                // The size is stored under "news_text_size_sp" in "user_prefs" (mode 0 is
                // MODE_PRIVATE); apply writes it in the background.
                fragmentShowsDetails.requireContext()
                        .getSharedPreferences("user_prefs", 0).edit()
                        .putFloat("news_text_size_sp", value)
                        .apply();

                PodcastPagerAdapter pagerAdapter = fragmentShowsDetails.pagerAdapter;
                // Without an adapter no page is updated, but the sheet is still closed and the
                // change logged.
                if (pagerAdapter != null) {
                    // — Onglet Description (position 0) —
                    Fragment frag0 = pagerAdapter.getCachedFragment(0);
                    // instanceof also rejects a page not yet created, and the view check skips a
                    // page that has no view.
                    if (frag0 instanceof PodcastDetailFragment &&
                            ((PodcastDetailFragment) frag0).getView() != null) {
                        TextView descText = ((PodcastDetailFragment) frag0).descriptionText;
                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, matching the value saved above.
                        if (descText != null) descText.setTextSize(2, value);
                    }

                    // — Onglet Transcription (position 2) —
                    Fragment frag2 = pagerAdapter.getCachedFragment(2);
                    if (frag2 instanceof TranscriptionFragment &&
                            ((TranscriptionFragment) frag2).getView() != null) {
                        TextView transText = ((TranscriptionFragment) frag2).transcriptionText;
                        if (transText != null) transText.setTextSize(2, value);
                    }
                }

                actionSheet.dismiss();

                Tracker.track("text_size_change",
                        String.valueOf(value),
                        Tracker.mapOf(
                                "new_size_sp", value,
                                "source", "text_size_slider_podcast_details"
                        ));
                break;
            }
            default: {
                FragmentShowsDetails f = (FragmentShowsDetails) this.owner;
                Show show = (Show) this.item;
                BottomSheetDialog actionSheet = this.sheet;

                int id = view.getId();
                // Maps the clicked option to minutes before the show, e.g. option_1h gives 60; an
                // unknown id falls back to 15.
                int offsetMinutes;
                if (id == R.id.option_5min) {
                    offsetMinutes = 5;
                } else if (id == R.id.option_15min) {
                    offsetMinutes = 15;
                } else if (id == R.id.option_30min) {
                    offsetMinutes = 30;
                } else if (id == R.id.option_1h) {
                    offsetMinutes = 60;
                } else if (id == R.id.option_2h) {
                    offsetMinutes = 120;
                } else {
                    offsetMinutes = 15;
                }
                int showId = show.getId();
                String showTitle = show.getTitre();
                String day = show.getJour();
                String time = show.getHeure();
                int dayOfWeek = ReminderScheduler.parseDayOfWeek(day);
                int[] hourMinute = ReminderScheduler.parseTime(time);

                // When the day or time can't be parsed, the user is told, the sheet closes and
                // nothing is saved or sent.
                if (dayOfWeek == -1 || hourMinute == null) {
                    View rootView = f.requireView();
                    MiscUtils.showSnackbar(
                            R.string.impossible_de_programmer_ce_rappel_horaire_inconnu,
                            Snackbar.LENGTH_SHORT, rootView, rootView);
                    actionSheet.dismiss();
                    break;
                }
                // The application context is handed to the background task so it does not hold the
                // fragment's activity.
                Context context = f.requireContext().getApplicationContext();
                String imageUrl = show.getImage();
                ReminderScheduler.executor.execute(new SaveReminderTask(context, showId, showTitle, imageUrl, dayOfWeek, hourMinute[0], hourMinute[1], offsetMinutes));
                View rootView = f.requireView();
                // The save runs on the executor, so this confirmation can appear before the
                // reminder is actually stored.
                Snackbar.make(rootView, rootView.getResources().getText(R.string.alerte_programm_e), Snackbar.LENGTH_SHORT).show();

                // The reminder is already queued either way; without exact-alarm permission a
                // second sheet offers to open settings or cancel.
                if (!ReminderScheduler.hasExactAlarmPermission(f.requireContext())) {
                    BottomSheetDialog dialog = new BottomSheetDialog(f.requireContext());
                    View sheetView = f.getLayoutInflater().inflate(R.layout.layout_permission_bottom_sheet, null);
                    dialog.setContentView(sheetView);

                    sheetView.findViewById(R.id.btn_open_settings).setOnClickListener(new ClickHandler2(2, f, dialog));
                    sheetView.findViewById(R.id.btn_cancel).setOnClickListener(new SheetDismissListener(dialog, 5));
                    dialog.show();
                }

                // Server sync only happens with a connected session; the local reminder above does
                // not depend on it.
                if (SessionManager.getInstance().connected) {
                    ShowReminderAction reminderCallback = new ShowReminderAction(f, show, offsetMinutes);
                    int userId = UserPreferencesStore.getServerUserId(f.requireContext());
                    // A stored server user id above 0 is used directly, e.g. 42 is sent as "42".
                    if (userId > 0) {
                        reminderCallback.setReminder(String.valueOf(userId));
                    } else {
                        // Otherwise a fresh ID token is forced (true) and FirebaseUserCallback
                        // kind 1 registers the user and passes ShowReminderAction on with the
                        // reply; with no Firebase user nothing is sent.
                        FirebaseUser firebaseUserInfo = FirebaseAuth.getInstance().getCurrentUser();
                        if (firebaseUserInfo != null) {
                            firebaseUserInfo.getIdToken(true)
                                    .addOnSuccessListener(new FirebaseUserCallback(f, firebaseUserInfo, reminderCallback, 1));
                        }
                    }
                }
                actionSheet.dismiss();
                break;
            }
        }
    }
}
