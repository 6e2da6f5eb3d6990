/*
 * Handles clicks for four unrelated screens, chosen by kind, with target and payload cast to the
 * types each branch expects. Kind 0 opens a favorite podcast's details. Kind 1 opens a similar
 * artist's bio. Kind 2 adds an agenda event to the device calendar. Any other kind navigates to
 * the recent members screen from a bottom sheet. A caller must pass objects of the matching types,
 * or the casts throw ClassCastException when the view is clicked.
 */
package app.ui;

import android.content.Intent;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.Artist;
import com.talnodor.api.models.Podcast;
import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.fragment.FragmentFavoritesPodcasts;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.ui2.AgendaActionsSheet;
import app.ui2.ResultListener;
import app.ui3.BiosArtistNavArgs;
import app.ui3.PodcastsDetailsAction;
import app.util.AppUtils;

import java.time.format.DateTimeFormatter;

import okhttp3.OkHttpClient;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object target;

    public ActionClickListener3(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                FavoritePodcastAdapter.Callback marker = (FavoritePodcastAdapter.Callback) this.target;
                Podcast podcast = (Podcast) this.payload;
                if (marker != null) {
                    // The callback is reached through ResultListener, whose target holds the
                    // favorites fragment. Navigation uses that fragment's view, so the fragment
                    // must still be attached or requireView throws.
                    FragmentFavoritesPodcasts favoritesFragment = (FragmentFavoritesPodcasts) ((ResultListener) marker).target;
                    View podcastDetailsView = favoritesFragment.requireView();
                    PodcastsDetailsAction action = new PodcastsDetailsAction();
                    action.setPodcastId(podcast.getId());
                    AppUtils.navigateSafely(podcastDetailsView, action);
                    return;
                }
                return;
            case 1:
                SimilarArtistAdapter.SimilarArtistViewHolder viewHolder = (SimilarArtistAdapter.SimilarArtistViewHolder) this.target;
                SimilarArtistAdapter artistAdapter = (SimilarArtistAdapter) this.payload;
                // The position is read at click time, not bind time, so a row that moved after
                // binding still resolves to its current artist. A position of -1 (no position, for
                // example while the row is being removed) or a missing listener makes the click do
                // nothing.
                int adapterPosition = viewHolder.getBindingAdapterPosition();
                if (adapterPosition != -1 && artistAdapter.listener != null) {
                    Artist artist = (Artist) artistAdapter.getCurrentList().get(adapterPosition);
                    BiosArtistFragment artistFragment = (BiosArtistFragment) artistAdapter.listener.target;
                    // A null or blank name yields an empty id, which skips navigation. Surrounding
                    // spaces are trimmed, so " Foo " navigates with "Foo".
                    String nodeId = artist.getNom() != null ? artist.getNom().trim() : "";

                    if (!nodeId.isEmpty()) {
                        BiosArtistNavArgs action2 = new BiosArtistNavArgs(nodeId);
                        AppUtils.navigateSafely(artistFragment.requireView(), action2);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                AgendaActionsSheet actionsSheet = (AgendaActionsSheet) this.target;
                AgendaEvent event = (AgendaEvent) this.payload;
                DateTimeFormatter formatter = AgendaActionsSheet.DATE_FORMAT;
                Intent calendarIntent = new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI).putExtra("title", event.getTitle()).putExtra("eventLocation", event.getPlace() != null ? event.getPlace() : "");
                // Start and end are parsed separately. A start that cannot be parsed leaves both
                // time extras off the intent, and an end is only used when a start exists.
                Long beginMillis = AgendaActionsSheet.parseEventTimestamp(event.getStart());
                Long endMillis = AgendaActionsSheet.parseEventTimestamp(event.getEnd());
                if (beginMillis != null) {
                    calendarIntent.putExtra("beginTime", beginMillis);
                    // Without an end time the event lasts one hour
                    calendarIntent.putExtra("endTime", endMillis != null ? endMillis.longValue() : beginMillis.longValue() + 3600000);
                }
                // The intent is started only when some installed app can handle it. Otherwise a
                // short toast is shown and the sheet stays open.
                if (calendarIntent.resolveActivity(actionsSheet.requireContext().getPackageManager()) != null) {
                    actionsSheet.startActivity(calendarIntent);
                    actionsSheet.dismiss();
                    return;
                } else {
                    Toast.makeText(actionsSheet.requireContext(), R.string.aucune_application_calendrier_trouv_e, 0).show();
                    return;
                }
            default:
                MainActivity activity = (MainActivity) this.target;
                BottomSheetDialog dialog = (BottomSheetDialog) this.payload;
                OkHttpClient okHttpClient = MainActivity.httpClient;
                // A navigation failure is logged and swallowed, and the dialog is dismissed either
                // way.
                try {
                    activity.navController.navigate(R.id.fragmentRecentMembers, null, null);
                } catch (Exception e) {
                    Log.e("Nav", "Impossible d'ouvrir fragmentRecentMembers", e);
                }
                dialog.dismiss();
                return;
        }
    }
}
