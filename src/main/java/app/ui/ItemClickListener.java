/*
 * Runs one of seven click actions chosen by kind, casting target and payload to the types each
 * branch needs, so a mismatched pair throws ClassCastException. The branches open an artist, open
 * podcast details with an error prompt when navigation fails, open show details only when online,
 * play a video URL, search a place in a maps app, open the exact-alarm permission page, and, by
 * default, stop playback and end the app. Positions for list rows are read at click time from the
 * view holder, not stored when the listener is built.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.Artist;
import com.talnodor.api.models.Podcast;
import com.talnodor.api.models.Show;
import com.talnodor.fragment.FragmentAlarm;
import com.talnodor.fragment.FragmentPodcastCategoryList;
import com.talnodor.fragment.FragmentShows;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.VideoPlayerActivity;
import com.talnodor.slywebradio.R;

import app.core2.SessionTracker;
import app.ui3.BaseActivity;
import app.ui3.NoInternetPrompt;
import app.ui3.PodcastsDetailsAction;
import app.util.AppUtils;
import app.session.SessionManager;
import app.ui2.AgendaActionsSheet;
import app.ui2.ShowsToDetailsAction;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;
    public ItemClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ArtistAdapter aA = (ArtistAdapter) target;

                Artist artist = (Artist) payload;

                ((HomeFragment) aA.artistListener.target).openArtist(artist);

                break;
            }
            case 1: {
                PodcastRowAdapter bAs = (PodcastRowAdapter) target;

                // The position comes from the holder at click time, so it follows later inserts
                // and removals; -1 means the holder is no longer bound.
                int itemToBeUpdated = ((PodcastRowAdapter.PodcastRowViewHolder) payload).getBindingAdapterPosition();

                if (itemToBeUpdated != -1) {
                    FragmentPodcastCategoryList.CategoryPodcastHolder mainHolder = bAs.categoryHolder;

                    Podcast podcast = (Podcast) bAs.podcasts.get(itemToBeUpdated);
                    Fragment fragment = mainHolder.fragment;
                    // This is a UI action that requires a valid fragment lifecycle.
                    if (fragment.isAdded()) {
                        PodcastsDetailsAction action = new PodcastsDetailsAction();
                        action.setPodcastId(podcast.getId());
                        // When navigateSafely reports failure, the activity shows a navigation
                        // error and receives an ActionRunnable of kind 3 wrapping this fragment
                        // and action.
                        if (!AppUtils.navigateSafely(fragment.requireView(), action)) {
                            ((BaseActivity) fragment.requireActivity()).showNavigationError(new ActionRunnable(3, fragment, action));
                        }
                    }
                }

                break;
            }
            case 2: {
                final ShowsAdapter.ShowViewHolder that = (ShowsAdapter.ShowViewHolder) target;

                ShowsAdapter adapter = (ShowsAdapter) payload;

                int position = that.getBindingAdapterPosition();
                // Skips unbound holders and adapters with no listener.
                if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                    Show show = (Show) adapter.getCurrentList().get(position);
                    if (show != null) {
                        FragmentShows sF = (FragmentShows) adapter.listener.target;
                        // Offline users get the no-internet prompt and no navigation.
                        if (!SessionManager.getInstance().connected) {
                            NoInternetPrompt.show(sF.requireActivity(), null);
                            return;
                        }
                        ShowsToDetailsAction action = new ShowsToDetailsAction();
                        // Null text fields are stored as empty strings, so every text argument is
                        // a non-null String.
                        action.args.put("show_id", show.getNavigationId());
                        action.args.put("show_title", show.getTitre() != null ? show.getTitre() : "");
                        action.args.put("show_desc", show.getDescription() != null ? show.getDescription() : "");
                        action.args.put("show_img", show.getImage() != null ? show.getImage() : "");
                        action.args.put("show_jour", show.getJour() != null ? show.getJour() : "");
                        action.args.put("show_heure", show.getHeure() != null ? show.getHeure() : "");
                        action.args.put("show_anim", show.getAnimateur() != null ? show.getAnimateur() : "");
                        AppUtils.navigateSafely(sF.requireView(), action);
                    }
                }

                break;
            }
            case 3: {
                Context context = (Context) target;

                String s = (String) payload;

                // Starts the video player with the URL from the payload and a fixed generic title.
                Intent videoIntent = new Intent(context, VideoPlayerActivity.class);
                videoIntent.putExtra("video_url", s);
                videoIntent.putExtra("video_title", context.getString(R.string.video_title_simple));
                context.startActivity(videoIntent);

                break;
            }
            case 4: {
                AgendaActionsSheet sheet = (AgendaActionsSheet) target;

                AgendaEvent event = (AgendaEvent) payload;

                // A geo:0,0?q= URI asks a maps app to search for the encoded place text instead of
                // fixed coordinates.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + android.net.Uri.encode(event.getPlace()));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                Intent chooser = Intent.createChooser(mapIntent, sheet.getString(R.string.agenda_action_open_gps));
                // Lire/vérifier qu'une app peut répondre avant de lancer l'intent.
                // Intent implicite
                if (chooser.resolveActivity(sheet.requireContext().getPackageManager()) != null) {
                    sheet.startActivity(chooser);
                    // The sheet closes only after a maps app was started; when none is found it
                    // stays open and a toast explains why.
                    sheet.dismiss();
                } else {
                    Toast.makeText(sheet.requireContext(), R.string.aucune_application_de_navigation_trouv_e, Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case 5: {
                FragmentAlarm aF = (FragmentAlarm) target;

                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) payload;

                Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                // The package: URI makes the settings page show the exact-alarm permission for
                // this app.
                intent.setData(android.net.Uri.parse("package:" + aF.requireContext().getPackageName()));
                aF.startActivity(intent);

                bottomSheetDialog.dismiss();

                break;
            }
            default: {
                BaseActivity bA = (BaseActivity) target;

                androidx.appcompat.app.AlertDialog alertDialog = (androidx.appcompat.app.AlertDialog) payload;

                // Shutdown order: the player service gets STOP_ACTION, the session is ended, the
                // dialog closes, every activity in the task finishes, and then the process ends
                // through System.exit(0).
                Intent playerService = new Intent(bA, PlayerService.class);
                playerService.setAction("STOP_ACTION");
                bA.startService(playerService);
                SessionTracker.endSession(bA.getApplicationContext());
                alertDialog.dismiss();
                bA.finishAffinity();
                System.exit(0);

                break;
            }
        }
    }
}
