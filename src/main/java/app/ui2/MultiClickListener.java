/*
 * A single click listener whose kind selects one behaviour from many screens. The behaviours
 * include following or unfollowing an artist, confirming a delete sheet, liking news, toggling
 * every notification switch, queueing a podcast and showing a share QR code. Others close drawers
 * and sheets, open the channels drawer, toggle playback or like a song, and play or pause an audio
 * manager. The target is cast to whatever the chosen branch expects, so kind and target must be
 * paired correctly when the listener is built. Several branches check SessionManager connectivity
 * or fragment attachment before touching any UI.
 */
package app.ui2;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import config.AppConfig2;
import app.ui.listeners.RetryClickListener;
import app.ui3.SleepTimerSheet;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;

import okhttp3.OkHttpClient;

public final class MultiClickListener implements android.view.View.OnClickListener {
    public final int kind;

    public final java.lang.Object target;

    /**
     * Kinds 0 to 11 have their own branches. Any other value treats target as an
     * AudioPlayerManager.
     */
    public MultiClickListener(java.lang.Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @java.lang.Override()
    public final void onClick(android.view.View p0) {
        switch (kind) {
            case 0: {
                com.talnodor.fragment.BiosArtistFragment fragment = (com.talnodor.fragment.BiosArtistFragment) target;
                // The haptic tap fires before any check, so even a click that ends up doing
                // nothing is felt.
                p0.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
                
                if (fragment.artist == null) return;
                
                // -1 means no usable user: either signed out or a stored id that fails to parse.
                // Both stop the click here. Example: a stored id of "abc" leaves -1.
                int userId = -1;
                if (com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser() == null) {
                    // Signed-out users get a login prompt, shown only if the fragment still has a
                    // view.
                    if (fragment.getView() != null) app.core2.LoginPromptHelper.showLoginPrompt(fragment.getView());
                } else {
                    String id = com.talnodor.utils.UserPreferencesStore.getUserIdString(fragment.requireContext());
                    try { userId = Integer.parseInt(id); } catch (Exception ignored) {}
                }
                if (userId == -1) return;
                
                // Unfollowing updates the UI first. The follow state and model flag flip, and the
                // button is disabled, before the request is queued to FollowArtistCallback.
                if (fragment.artist.isFollowed()) {
                    View btn = fragment.getView();
                    fragment.setFollowState(false);
                    fragment.followButton.setEnabled(false);
                    fragment.artist.setFollowed(false);
                    app.network.ApiClient.getInstance();
                    app.network.ApiClient.getService().followArtist(
                            "removeArtistFollow", String.valueOf(userId), fragment.artist.getId(),
                            "API_KEY_PLACEHOLDER").enqueue(new FollowArtistCallback(fragment, btn));
                } else {
                    View btn = fragment.getView();
                    // Following goes through a confirmation sheet, which is not built for a
                    // detached fragment or a finishing activity.
                    if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || !fragment.isAdded())
                        return;
                    
                    com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(
                            fragment.requireContext(), com.talnodor.slywebradio.R.style.AppBottomSheetDialogTheme);
                    View sheetView = fragment.getLayoutInflater().inflate(
                            com.talnodor.slywebradio.R.layout.bottomsheet_confirm_follow, null);
                    dialog.setContentView(sheetView);
                    
                    android.widget.TextView confirmMsg = sheetView.findViewById(
                            com.talnodor.slywebradio.R.id.tv_confirm_msg);
                    // The confirmation string is formatted with the artist's display name and
                    // parsed as HTML, so markup in the resource is rendered.
                    confirmMsg.setText(android.text.Html.fromHtml(
                            fragment.getString(com.talnodor.slywebradio.R.string.follow_confirm_msg,
                                    fragment.artist.getDisplayName(fragment.getContext())),
                            android.text.Html.FROM_HTML_MODE_LEGACY));
                    
                    // Confirming hands the fragment, dialog, user id and fragment view to
                    // FollowArtistClickListener. Cancelling uses RetryClickListener kind 1 with
                    // the dialog.
                    sheetView.findViewById(com.talnodor.slywebradio.R.id.btn_confirm_follow)
                            .setOnClickListener(new FollowArtistClickListener(fragment, dialog, userId, btn));
                    sheetView.findViewById(com.talnodor.slywebradio.R.id.btn_cancel_follow)
                            .setOnClickListener(new RetryClickListener(dialog, 1));
                    dialog.show();
                }
                break;
            }
            case 1: {
                app.ui2.DeleteConfirmationSheet sheet = (app.ui2.DeleteConfirmationSheet) target;
                // The listener is optional; the sheet is dismissed whether or not one was set.
                if (sheet.listener != null) {
                    sheet.listener.onConfirm();
                }
                sheet.dismiss();
                break;
            }
            case 2: {
                ((com.talnodor.fragment.FragmentNewsDetails) target).toggleLike();
                break;
            }
            case 3: {
                com.talnodor.fragment.FragmentNotifications fragment =
                        (com.talnodor.fragment.FragmentNotifications) target;
                // Inverts what allSwitchesOn reports: true turns every switch off, and false turns
                // every one on.
                boolean allOn = fragment.allSwitchesOn();
                boolean newState = !allOn;
                // Si on veut tout activer mais qu'on n'a pas les permissions système
                if (newState && !fragment.ish) {
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
                        fragment.launcher.launch(
                                android.Manifest.permission.POST_NOTIFICATIONS);
                    }
                    return;
                }
                // setChecked also fires each switch's checked-change listener, if one is attached,
                // for every switch whose state actually changes.
                fragment.se.setChecked(newState);
                fragment.pr.setChecked(newState);
                fragment.ss.setChecked(newState);
                fragment.idd.setChecked(newState);
                fragment.it.setChecked(newState);
                fragment.sf.setChecked(newState);
                fragment.spn.setChecked(newState);
                // The label is refreshed only after all seven switches have been updated.
                fragment.updateToggleText();
                p0.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
                break;
            }
            case 4: {
                com.talnodor.fragment.FragmentPodcastsDetails f =
                        (com.talnodor.fragment.FragmentPodcastsDetails) target;
                if (f.podcast == null) return;
                // Queueing needs a bound service with a queue. Otherwise the user is told to start
                // a podcast first.
                boolean serviceOk = f.serviceBound && f.playerService != null;
                if (serviceOk)
                    serviceOk = f.playerService.podcastQueue != null;
                if (serviceOk) {
                    app.library.PodcastQueue queue = f.playerService.podcastQueue;
                    // The queue is locked while its items and current index are edited together,
                    // so no other holder of the same lock sees them half updated.
                    synchronized (queue) {
                        // Supprimer une éventuelle occurrence précédente du même podcast
                        java.util.List<com.talnodor.api.models.Podcast> q =
                                queue.items;
                        // Walks backwards so removals do not skip items. Earlier copies of this
                        // podcast are dropped, except the one currently playing, and the current
                        // index shifts down for each removal before it. Example: [A,B,A,C] with
                        // current 3 and A queued again: index 2 is removed and current becomes 2,
                        // then index 0 is removed and current becomes 1, and appending gives
                        // [B,C,A] with C still current.
                        for (int i = q.size() - 1; i >= 0; i--) {
                            if (i != queue.currentIndex
                                    && q.get(i).getId() == f.podcast.getId()) {
                                queue.items.remove(i);
                                if (i < queue.currentIndex) queue.currentIndex =
                                        queue.currentIndex - 1;
                            }
                        }
                        queue.items.add(f.podcast);
                        f.podcast.getTitle();
                    }
                    com.google.android.material.snackbar.Snackbar sb =
                            com.google.android.material.snackbar.Snackbar.make(
                                    f.getSnackbarAnchor(),
                                    com.talnodor.slywebradio.R.string.ajout_la_file_d_attente,
                                    com.google.android.material.snackbar.Snackbar
                                            .LENGTH_SHORT);
                    // The snackbar's action is handled by ActionClickListener4 with kind 3 and
                    // this fragment.
                    sb.setAction(com.talnodor.slywebradio.R.string.voir,
                            new ActionClickListener4(f, 3));
                    sb.show();
                } else {
                    com.google.android.material.snackbar.Snackbar.make(
                            f.getSnackbarAnchor(),
                            com.talnodor.slywebradio.R.string.lance_d_abord_un_podcast,
                            com.google.android.material.snackbar.Snackbar
                                    .LENGTH_SHORT).show();
                }
                break;
            }
            case 5: {
                Fragment fragment = (com.talnodor.fragment.FragmentShare) target;
                com.google.android.material.bottomsheet.BottomSheetDialog qrDialog =
                        new com.google.android.material.bottomsheet.BottomSheetDialog(
                                fragment.requireContext());
                // Inflated without a parent because the dialog hosts the view.
                View qrView = fragment.getLayoutInflater().inflate(
                        com.talnodor.slywebradio.R.layout.layout_qr_sheet, null);
                qrDialog.setContentView(qrView);

                android.widget.ImageView ivQr =
                        qrView.findViewById(com.talnodor.slywebradio.R.id.iv_qr_full);
                // The same placeholder image is shown while loading and when the load fails.
                Glide.with(fragment)
                                .load(AppConfig2.getQrUrl(fragment.requireContext()))
                                .placeholder(com.talnodor.slywebradio.R.drawable.ic_image_placeholder)
                                .error(com.talnodor.slywebradio.R.drawable.ic_image_placeholder)
                        .into(ivQr);

                qrView.findViewById(com.talnodor.slywebradio.R.id.btn_close_qr)
                        .setOnClickListener(new DismissClickListener(qrDialog, 2));
                qrDialog.show();
                break;
            }
            case 6: {
                ((MembersDrawerFragment) target).dismiss();
                break;
            }
            case 7: {
                ChatFragment fragment = (ChatFragment) target;
                // The drawer is a child fragment, and it is not shown once the fragment is
                // detached or its state has been saved.
                if (!fragment.isAdded() || fragment.isStateSaved()) return;
                ChannelsDrawerSheet sheet = new ChannelsDrawerSheet();
                // The drawer reuses the chat fragment's channel state and message store. Its
                // selection listener is CallbackDispatcher3 with kind 3 on this fragment.
                sheet.channelStore = fragment.channelState;
                sheet.channelRepo = fragment.messageStore;
                sheet.selectionListener = new CallbackDispatcher3(fragment, 3);
                sheet.show(fragment.getChildFragmentManager(), "channels_drawer");
                break;
            }
            case 8: {
                MainActivity a = (MainActivity) target;
                OkHttpClient client = MainActivity.httpClient;
                // Offline users get a no-internet prompt instead of playback.
                if (!app.session.SessionManager.getInstance().connected) {
                    // The long-press haptic fires both before and after the prompt is shown.
                    p0.performHapticFeedback(android.view
                            .HapticFeedbackConstants
                            .LONG_PRESS);
                    app.ui3.NoInternetPrompt.show(a, null);
                    p0.performHapticFeedback(android.view
                            .HapticFeedbackConstants
                            .LONG_PRESS);
                } else {
                    a.togglePlayback();
                }
                break;
            }
            case 9: {
                ((SleepTimerSheet) target).dismiss();
                break;
            }
            case 10: {
                // "Stop" on the sleep-timer sheet shown while a timer runs: the sheet closes and
                // the host's timer is cancelled.
                SleepTimerSheet sheet = (SleepTimerSheet) target;
                sheet.dismiss();
                if (sheet.sleepTimerSheetHost != null) {
                    // The host's target is cast to MainActivity, so the host must wrap the main
                    // activity.
                    MainActivity.cancelSleepTimer((MainActivity) sheet.sleepTimerSheetHost.target);
                }
                break;
            }
            case 11: {
                app.home.LiveCardPagerAdapter adapter =
                        (app.home.LiveCardPagerAdapter) target;
                // Clicks within 600 ms of the last accepted one are ignored. elapsedRealtime is
                // not affected by wall-clock changes. Example: after a click accepted at 10000, a
                // tap at 10400 is dropped and one at 10600 goes through.
                long now = android.os.SystemClock.elapsedRealtime();
                if (now - adapter.lastUpdate < 600L) return;
                adapter.lastUpdate = now;
                WindowInsetsAndBitmapCallback ic =
                        adapter.callbacks;
                // The home fragment is reached through the adapter's callbacks object, whose
                // target must be a HomeFragment. Nothing happens if that fragment's activity is
                // not a MainActivity.
                HomeFragment hf = (HomeFragment) ic.target;
                if (hf.getActivity() instanceof MainActivity) {
                    MainActivity a = (MainActivity) hf.getActivity();
                    if (!app.session.SessionManager.getInstance().connected) {
                        app.ui3.NoInternetPrompt.show(a, null);
                    } else {
                        a.toggleLikeSong();
                    }
                }
                break;
            }
            default: {
                com.talnodor.utils.AudioPlayerManager manager =
                        (com.talnodor.utils.AudioPlayerManager) target;
                // Toggles playback according to the manager's playing flag at the moment of the
                // click.
                if (manager.playing) {
                    manager.pause();
                } else {
                    manager.play();
                }
                break;
            }
        }
    }
}
