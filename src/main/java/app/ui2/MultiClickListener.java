package app.ui2;

import android.view.View;

import app.ui.listeners.RetryClickListener;
import app.ui3.SleepTimerSheet;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;

import okhttp3.OkHttpClient;

/**
 * One listener for many unrelated screens: kind picks the branch and target must have the type
 * that branch casts to, or a ClassCastException is thrown. Any unlisted kind uses the default
 * branch.
 */
public final class MultiClickListener implements android.view.View.OnClickListener {
    public final int kind;

    public final java.lang.Object target;

    public MultiClickListener(java.lang.Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @java.lang.Override()
    public final void onClick(android.view.View p0) {
        switch (kind) {
            case 0: {
                com.talnodor.fragment.BiosArtistFragment fragment = (com.talnodor.fragment.BiosArtistFragment) target;
                p0.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
                
                if (fragment.artist == null) return;
                
                // -1 means no usable id: signed out, or a stored id that does not parse as an int.
                // Both cases return below.
                int userId = -1;
                if (com.google.firebase.auth.FirebaseAuth.getInstance().f == null) {
                    if (fragment.S != null) app.core2.LoginPromptHelper.show(fragment.S);
                } else {
                    String id = com.talnodor.utils.UserPreferencesStore.getUserIdString(fragment.X());
                    try { userId = Integer.parseInt(id); } catch (Exception ignored) {}
                }
                if (userId == -1) return;
                
                // Unfollow updates the UI and model before the request and disables the button;
                // nothing in this branch enables it again.
                if (fragment.artist.isFollowed()) {
                    View btn = fragment.S;
                    fragment.setFollowState(false);
                    fragment.followButton.setEnabled(false);
                    fragment.artist.setFollowed(false);
                    app.network.ApiClient.getInstance();
                    app.network.ApiClient.getService().removeArtistFollow(
                            "removeArtistFollow", String.valueOf(userId), fragment.artist.getId(),
                            "API_KEY_PLACEHOLDER").K(new FollowArtistCallback(fragment, btn));
                } else {
                    View btn = fragment.S;
                    // The confirmation sheet needs a live, non-finishing activity; otherwise the
                    // follow click is ignored.
                    if (fragment.j() == null || fragment.j().isFinishing() || !fragment.y())
                        return;
                    
                    com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(
                            fragment.X(), com.talnodor.slywebradio.R.style.AppBottomSheetDialogTheme);
                    View sheetView = fragment.m().inflate(
                            com.talnodor.slywebradio.R.layout.bottomsheet_confirm_follow, null);
                    dialog.setContentView(sheetView);
                    
                    android.widget.TextView confirmMsg = sheetView.findViewById(
                            com.talnodor.slywebradio.R.id.tv_confirm_msg);
                    // The formatted text, including the artist's display name, is parsed as legacy
                    // HTML, so markup in it is rendered.
                    confirmMsg.setText(android.text.Html.fromHtml(
                            fragment.u(com.talnodor.slywebradio.R.string.follow_confirm_msg,
                                    fragment.artist.getDisplayName(fragment.l())),
                            android.text.Html.FROM_HTML_MODE_LEGACY));
                    
                    sheetView.findViewById(com.talnodor.slywebradio.R.id.btn_confirm_follow)
                            .setOnClickListener(new FollowArtistClickListener(fragment, dialog, userId, btn));
                    sheetView.findViewById(com.talnodor.slywebradio.R.id.btn_cancel_follow)
                            .setOnClickListener(new RetryClickListener(dialog, 1));
                    dialog.show();
                }
                break;
            }
            // The listener, when set, runs before c0(); c0() runs either way.
            case 1: {
                app.ui2.DeleteConfirmationSheet sheet = (app.ui2.DeleteConfirmationSheet) target;
                if (sheet.listener != null) {
                    sheet.listener.onConfirm();
                }
                sheet.c0();
                break;
            }
            case 2: {
                ((com.talnodor.fragment.FragmentNewsDetails) target).toggleLike();
                break;
            }
            case 3: {
                com.talnodor.fragment.FragmentNotifications fragment =
                        (com.talnodor.fragment.FragmentNotifications) target;
                // The master toggle inverts "all on": if any switch is off, all seven are turned
                // on; if all are on, all are turned off.
                boolean allOn = fragment.allSwitchesOn();
                boolean newState = !allOn;
                // Si on veut tout activer mais qu'on n'a pas les permissions système
                if (newState && !fragment.notificationsGranted) {
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
                        fragment.permissionLauncher.a(
                                android.Manifest.permission.POST_NOTIFICATIONS);
                    }
                    return;
                }
                fragment.switchRadio.setChecked(newState);
                fragment.switchPromo.setChecked(newState);
                fragment.switchShows.setChecked(newState);
                fragment.switchInappDedi.setChecked(newState);
                fragment.switchInappTag.setChecked(newState);
                fragment.switchArtists.setChecked(newState);
                fragment.switchPodcasts.setChecked(newState);
                fragment.updateToggleText();
                p0.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
                break;
            }
            case 4: {
                com.talnodor.fragment.FragmentPodcastsDetails f =
                        (com.talnodor.fragment.FragmentPodcastsDetails) target;
                if (f.podcast == null) return;
                // Needs a bound service that has a queue; otherwise a snackbar asks to start a
                // podcast first.
                boolean serviceOk = f.serviceBound && f.playerService != null;
                if (serviceOk)
                    serviceOk = f.playerService.podcastQueue != null;
                if (serviceOk) {
                    app.library.PodcastQueue queue = f.playerService.podcastQueue;
                    // The removals, index shifts and append happen as one step for any code that
                    // also synchronizes on this queue.
                    synchronized (queue) {
                        // Supprimer une éventuelle occurrence précédente du même podcast
                        java.util.List<com.talnodor.api.models.Podcast> q =
                                queue.items;
                        // Walks backwards so a removal does not shift entries still to visit. The
                        // current entry is kept even with the same id; each removal before it
                        // lowers currentIndex by one. Example: [A,B,A,C], currentIndex 3, adding A
                        // removes indexes 2 and 0, giving [B,C] with currentIndex 1, then [B,C,A].
                        for (int i = q.size() - 1; i >= 0; i--) {
                            if (i != queue.currentIndex
                                    && q.get(i).getId() == f.podcast.getId()) {
                                queue.items.remove(i);
                                if (i < queue.currentIndex) queue.currentIndex =
                                        queue.currentIndex - 1;
                            }
                        }
                        // The podcast always goes to the end, so re-adding moves it to the back.
                        queue.items.add(f.podcast);
                        f.podcast.getTitle();
                    }
                    com.google.android.material.snackbar.Snackbar sb =
                            com.google.android.material.snackbar.Snackbar.make(
                                    f.getSnackbarAnchor(),
                                    com.talnodor.slywebradio.R.string.ajout_la_file_d_attente,
                                    com.google.android.material.snackbar.Snackbar
                                            .LENGTH_SHORT);
                    sb.setAction(com.talnodor.slywebradio.R.string.voir,
                            new ActionClickListener4(f, 3));
                    sb.o();
                } else {
                    com.google.android.material.snackbar.Snackbar.make(
                            f.getSnackbarAnchor(),
                            com.talnodor.slywebradio.R.string.lance_d_abord_un_podcast,
                            com.google.android.material.snackbar.Snackbar
                                    .LENGTH_SHORT).o();
                }
                break;
            }
            case 5: {
                q1.g_2 fragment = (com.talnodor.fragment.FragmentShare) target;
                com.google.android.material.bottomsheet.BottomSheetDialog qrDialog =
                        new com.google.android.material.bottomsheet.BottomSheetDialog(
                                fragment.X());
                View qrView = fragment.m().inflate(
                        com.talnodor.slywebradio.R.layout.layout_qr_sheet, null);
                qrDialog.setContentView(qrView);

                android.widget.ImageView ivQr =
                        qrView.findViewById(com.talnodor.slywebradio.R.id.iv_qr_full);
                com.bumptech.glide.l_2<android.graphics.drawable.Drawable> loadQr =
                        (com.bumptech.glide.l_2<android.graphics.drawable.Drawable>) com.bumptech.glide.c_2.c(fragment.l())
                                .d(fragment)
                                .s(b7.c_2.g(fragment.X()))
                                .A(com.talnodor.slywebradio.R.drawable.ic_image_placeholder);
                ((com.bumptech.glide.l_2<android.graphics.drawable.Drawable>) loadQr.m(com.talnodor.slywebradio.R.drawable.ic_image_placeholder))
                        .Y(ivQr);

                qrView.findViewById(com.talnodor.slywebradio.R.id.btn_close_qr)
                        .setOnClickListener(new DismissClickListener(qrDialog, 2));
                qrDialog.show();
                break;
            }
            case 6: {
                ((MembersDrawerFragment) target).c0();
                break;
            }
            case 7: {
                ChatFragment fragment = (ChatFragment) target;
                if (!fragment.y() || fragment.B()) return;
                ChannelsDrawerSheet sheet = new ChannelsDrawerSheet();
                // The sheet gets the chat's own channel state and message store, so it works on
                // the same data.
                sheet.channelStore = fragment.channelState;
                sheet.channelRepo = fragment.messageStore;
                sheet.selectionListener = new ChannelSelectionHandler(fragment, 3);
                sheet.i0(fragment.k(), "channels_drawer");
                break;
            }
            case 8: {
                MainActivity a = (MainActivity) target;
                OkHttpClient client = MainActivity.httpClient;
                // Signed-out users get a login prompt instead of playback.
                if (!app.session.SessionManager.getInstance().loggedIn) {
                    p0.performHapticFeedback(android.view
                            .HapticFeedbackConstants
                            .LONG_PRESS);
                    app.ui3.LoginPrompt.show(a, null);
                    p0.performHapticFeedback(android.view
                            .HapticFeedbackConstants
                            .LONG_PRESS);
                } else {
                    a.togglePlayback();
                }
                break;
            }
            case 9: {
                ((SleepTimerSheet) target).c0();
                break;
            }
            case 10: {
                androidx.media3.ui.c_2 outer =
                        ((androidx.media3.ui.c_2.i_2) target).this$0$;
                if (outer.u0 != null &&
                        outer.u0.M0(29)) {
                    d2.s0_2 params =
                            outer.u0.z0();
                    outer.u0.g0(
                            params.a().d(3)
                                    .g().i().k().b());
                    outer.v.dismiss();
                }
                break;
            }
            case 11: {
                app.home.LiveCardPagerAdapter adapter =
                        (app.home.LiveCardPagerAdapter) target;
                // elapsedRealtime is monotonic, so wall-clock changes do not affect the 600 ms
                // throttle. lastUpdate moves only when the check passes, so dropped clicks do not
                // extend the wait.
                long now = android.os.SystemClock.elapsedRealtime();
                if (!app.core2.Throttle.hasElapsed(now, adapter.lastUpdate,
                        600L)) return;
                adapter.lastUpdate = now;
                WindowInsetsAndBitmapCallback ic =
                        adapter.callbacks;
                HomeFragment hf = (HomeFragment) ic.target;
                // The like happens only when the host activity is a MainActivity; otherwise the
                // click does nothing.
                if (hf.j() instanceof MainActivity) {
                    MainActivity a = (MainActivity) hf.j();
                    if (!app.session.SessionManager.getInstance().loggedIn) {
                        app.ui3.LoginPrompt.show(a, null);
                    } else {
                        a.toggleLikeSong();
                    }
                }
                break;
            }
            // Any other kind, negative values included, toggles an AudioPlayerManager between play
            // and pause based on its playing flag.
            default: {
                com.talnodor.utils.AudioPlayerManager manager =
                        (com.talnodor.utils.AudioPlayerManager) target;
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
