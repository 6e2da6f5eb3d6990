/*
 * Opens the podcast details destination with the podcast id as the "podcast_id" argument. It is
 * meant to run later as a Runnable, so it first checks that the activity is still alive and has a
 * NavController.
 */
package app.ui3;

import android.os.Bundle;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

// Opens the podcast details screen for the given podcast id.
public final class OpenPodcastRunnable implements Runnable {
    public final int podcastId;
    public final MainActivity activity;

    public OpenPodcastRunnable(MainActivity activity, int podcastId) {
        this.activity = activity;
        this.podcastId = podcastId;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        // Deferred runs can fire after the activity has finished, and navigating then would act on
        // a dead UI.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (activity.navController == null) return;
        Bundle args = new Bundle();
        args.putInt("podcast_id", podcastId);
        try {
            activity.navController.navigate(R.id.fragmentPodcastsDetails, args, null);
        } catch (IllegalArgumentException ignored) {
            // Navigation failure is ignored
        }
    }
}
