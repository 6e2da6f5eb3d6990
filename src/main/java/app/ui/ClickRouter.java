/*
 * Routes a tap to one of four actions chosen by kind and casts target and arg to the types that
 * kind expects. Kind 0 forwards to a news adapter, kind 1 plays or pauses a podcast row, kind 2
 * confirms an app reset from settings, and any other kind opens the sound booster sheet. For
 * podcasts it prefers a downloaded file over a remote URL and checks connectivity only when no
 * local copy exists. It then starts PlayerService with the chosen URL and schedules a delayed task
 * on the fragment's handler.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.News;
import com.talnodor.api.models.Podcast;
import com.talnodor.fragment.FragmentPodcastCategoryList;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import config.AppConfig2;
import app.core2.PodcastDirs;
import app.dispatch.TaskRunnable;
import app.library.RadioStation;
import app.session.SessionManager;
import app.ui2.ResetAppClickListener;
import app.ui3.NoInternetPrompt;
import app.ui3.SoundBoosterSheet;

import java.io.File;
import java.util.Objects;

public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    /** Cible : adaptateur, fragment ou activité hôte. */
    public final Object target;
    /** Argument secondaire : modèle, ViewHolder, feuille à fermer ou action à exécuter. */
    public final Object arg;

    public ClickRouter(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override public void onClick(View v) {
        switch (kind) {
            case 0: {
                ((NewsAdapter) target).handleItemClick(v, (News) arg);
                break;
            }
            case 1: {
                PodcastRowAdapter payload = (PodcastRowAdapter) target;
                PodcastRowAdapter.PodcastRowViewHolder vh = (PodcastRowAdapter.PodcastRowViewHolder) arg;

                // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer bound, so
                // a stale tap does nothing.
                int position = vh.getBindingAdapterPosition();
                if (position != -1) {
                    Podcast podcast = (Podcast) payload.podcasts.get(position);

                    // Tapping the selected row whose normalized audio URL equals the current one
                    // pauses playback instead of restarting it.
                    if (payload.selected && Objects.equals(RadioStation.normalizeUrl(podcast.getAudioUrl()), payload.currentUrl)) {
                        androidx.fragment.app.Fragment fragment = payload.categoryHolder.fragment;

                        if (fragment.isAdded()) {
                            Intent stopPodcastIntent = new Intent(fragment.requireContext(), PlayerService.class);
                            stopPodcastIntent.setAction("com.talnodor.action.PAUSE");
                            fragment.requireContext().startService(stopPodcastIntent);
                        }
                    } else {
                        FragmentPodcastCategoryList fragment = payload.categoryHolder.fragment;

                        if (fragment.isAdded()) {
                            boolean connected;
                            // If the network state cannot be read, the user counts as connected, so
                            // that failure never blocks playback.
                            try {
                                connected = SessionManager.getInstance().connected;
                            } catch (Throwable ignored) {
                                connected = true;
                            }
                            // A podcast with an id of zero or below never has a local file.
                            File local = podcast.getId() <= 0 ? null : PodcastDirs.podcastFile(fragment.requireContext(), podcast.getId());
                            // A connection is required only when no non-empty local file exists, so
                            // a downloaded episode plays without a connection.
                            if ((local == null || !local.exists() || local.length() <= 0) && !connected) {
                                if (fragment.getActivity() != null) {
                                    NoInternetPrompt.show(fragment.getActivity(), null);
                                } else {
                                    Snackbar.make(fragment.recyclerView, R.string.pas_de_connexion_internet, Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                String audioUrl = null;
                                File downloaded = podcast.getId() <= 0 ? null : PodcastDirs.podcastFile(fragment.requireContext(), podcast.getId());
                                // A file counts as downloaded only if it exists and is non-empty;
                                // its file URI then wins over any remote URL.
                                if (downloaded != null && downloaded.exists() && downloaded.length() > 0) {
                                    audioUrl = Uri.fromFile(downloaded).toString();
                                }

                                if (audioUrl == null) {
                                    String remoteUrl = podcast.getAudioUrl();
                                    if (remoteUrl != null && !remoteUrl.trim().isEmpty()) {
                                        if (remoteUrl.startsWith("/")) {
                                            audioUrl = "https://podcasts.example".concat(remoteUrl);
                                        } else {
                                            audioUrl = remoteUrl.replace("http://", "https://");
                                        }
                                    } else {
                                        audioUrl = "";
                                    }
                                }
                                // The resolved URL is written back onto the podcast model.
                                podcast.setAudioUrl(audioUrl);

                                if (audioUrl != null && !audioUrl.trim().isEmpty()) {
                                    // URL disponible : on lance le podcast
                                    Intent playIntent = new Intent(fragment.requireContext(), PlayerService.class);
                                    playIntent.setAction("com.talnodor.action.PLAY");
                                    playIntent.putExtra("extra_content_type", "podcast");
                                    playIntent.putExtra("extra_url", audioUrl);
                                    playIntent.putExtra("extra_title", podcast.getTitle());
                                    playIntent.putExtra("extra_artist", AppConfig2.appName().concat(" Podcast"));
                                    playIntent.putExtra("extra_cover", podcast.getImageUrl());
                                    playIntent.putExtra("extra_podcast_id", podcast.getId());

                                    fragment.requireContext().startService(playIntent);

                                    // Clearing all pending callbacks first leaves only one delayed
                                    // task queued, even after rapid repeated taps; that task runs
                                    // after 10000 ms.
                                    fragment.handler.removeCallbacksAndMessages(null);
                                    fragment.isRegistered = false;
                                    TaskRunnable delayedTask = new TaskRunnable(2, fragment, podcast);
                                    fragment.handler.postDelayed(delayedTask, 10000L);
                                } else {
                                    Snackbar.make(fragment.recyclerView, R.string.audio_non_disponible, Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                FragmentSettings payload = (FragmentSettings) target;
                ((com.google.android.material.bottomsheet.BottomSheetDialog) arg).dismiss();
                if (payload.isAdded()) {
                    MaterialAlertDialogBuilder confirmBuilder = new MaterialAlertDialogBuilder(payload.requireContext(), 0);
                    confirmBuilder.setTitle(R.string.reinitialiser_confirm_titre);
                    confirmBuilder.setMessage(R.string.reinitialiser_confirm_message);

                    // A null negative listener only dismisses the dialog; only the positive button
                    // runs the reset listener.
                    confirmBuilder.setNegativeButton(R.string.annuler, null).setPositiveButton(R.string.reinitialiser_confirm_oui, new ResetAppClickListener(payload)).show();
                }
                break;
            }
            default: {
                MainActivity payload = (MainActivity) target;
                Runnable action = (Runnable) arg;
                // The sheet is shown under the tag volumeBooster before the given runnable runs.
                new SoundBoosterSheet().show(payload.getSupportFragmentManager(), "volumeBooster");
                action.run();
                break;
            }
        }
    }
}
