/*
 * A Runnable that stores a target object and an integer type. When run, it casts the target to the
 * class that type expects and performs one action: sending an addPodcastPlay request for a podcast
 * fragment, syncing the main activity with its media controller, requesting visibility settings at
 * startup, releasing a latch, or hiding a view. A target of the wrong class throws
 * ClassCastException when it is cast.
 */
package com.google.android.material.timepicker;

import android.util.Log;
import android.view.View;

import app.network.ApiClient;
import app.network.RadioApiService;

import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.SplashActivity;

import androidx.media3.common.MediaItem;

import java.util.concurrent.CountDownLatch;

import androidx.media3.session.MediaController;

import app.ui3.PlayerEventListener;

import okhttp3.OkHttpClient;

/**
 * Runs one of several deferred actions on the target. Each type expects its own target class, and
 * the default case takes any type above 4.
 */
public final class e_2 implements Runnable {
    public final int a;
    public final Object b;

    public e_2(Object target, int type) {
        this.a = type;
        this.b = target;
    }

    // Runs one of several deferred actions, chosen by the type index
    @Override
    public final void run() {
        int i = this.a;
        // z starts true, so a controller that is already playing counts as playing. Only when it
        // is not playing does the player service decide.
        boolean z = true;
        Object obj = this.b;
        switch (i) {
            case 1:
                FragmentPodcastsDetails fragmentPodcastsDetails = (FragmentPodcastsDetails) obj;
                // The request is sent only when the fragment is attached, is playing and has no
                // pending update. Because the flag is set first, a repeat run sends nothing while
                // the flag stays set.
                if (fragmentPodcastsDetails.isAdded() && fragmentPodcastsDetails.playing && !fragmentPodcastsDetails.hasPendingUpdate) {
                    fragmentPodcastsDetails.hasPendingUpdate = true;
                    fragmentPodcastsDetails.apiService.unsubscribePodcast("addPodcastPlay", fragmentPodcastsDetails.podcastId, "API_KEY_PLACEHOLDER").enqueue(new FragmentPodcastsDetails.EmptyCallback<>());
                    return;
                }
                return;
            case 2:
                MainActivity mainActivity = (MainActivity) obj;
                OkHttpClient okHttpClient = MainActivity.httpClient;
                try {
                    // Any exception from fetching the controller, or from the calls after it, is
                    // logged and ends this case.
                    mainActivity.mediaController2 = (MediaController) mainActivity.bioNavigator.get();
                    mainActivity.broadcastPodcastStatus();
                    MediaController controller = mainActivity.mediaController2;
                    if (controller != null) {
                        if (!controller.isPlaying()) {
                            PlayerService playerService = mainActivity.playerService;
                            if (playerService != null && playerService.isPlaying()) {
                                z = true;
                            } else {
                                z = false;
                            }
                        }
                        // For example, if the controller is paused but the service is playing, the
                        // state becomes true.
                        mainActivity.isPlaying = z;
                        mainActivity.setPlaybackState(z);
                        MediaItem currentItem = mainActivity.mediaController2.getCurrentMediaItem();
                        if (currentItem != null) {
                            mainActivity.onMediaMetadataChanged(currentItem.mediaMetadata);
                        }
                        if (z) {
                            // Queued copies of progressRunnable are removed before it runs
                            // directly, so a scheduled copy does not repeat this run.
                            mainActivity.playPauseRequests.removeCallbacks(mainActivity.progressRunnable);
                            mainActivity.progressRunnable.run();
                        }
                    }
                    // The listener is attached only after the state sync above has finished.
                    mainActivity.mediaController2.addListener(new PlayerEventListener(mainActivity));
                    return;
                } catch (Exception e) {
                    Log.e("MediaController", "Erreur connexion", e);
                    return;
                }
            case 3:
                SplashActivity splashActivity = (SplashActivity) obj;
                String[] keys = SplashActivity.PREF_KEYS;
                try {
                    // Errors thrown while building or enqueuing the request are swallowed. The
                    // response goes to a b_2 built from the activity and 8.
                    ApiClient.getService().getVisibility("getVisiblesFunctions", "API_KEY_PLACEHOLDER").enqueue(new androidx.lifecycle.b_2(splashActivity, 8));
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 4:
                ((CountDownLatch) obj).countDown();
                return;
            case 5:
            default:
                ((View) obj).setVisibility(4);
                return;
        }
    }
}
