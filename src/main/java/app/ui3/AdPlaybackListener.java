/*
 * Drives one ad's playback by reacting to player callbacks on the shared AdManager. The first time
 * the player becomes ready, it logs the start and posts a progress ticker; every ready state then
 * resumes play. When the ad ends, it marks the manager as loading, logs completion, reports the
 * serve, stores the ad's time and id in preferences, releases the player, closes the sheet and
 * then runs the deferred playback action. A pause shows a paused label unless the manager is
 * already loading.
 */
package app.ui3;

import android.content.SharedPreferences;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodor.api.models.AdDTO;
import com.talnodor.slywebradio.R;

import app.library.DeferredPlayback;
import androidx.media3.common.Player;
import app.background.CodecUtils;

public final class AdPlaybackListener implements Player.Listener {
    public final AdManager adPlayer;
    public final AdDTO ad;
    public final ProgressBar progressBar;
    public final TextView remainingText;
    public final DeferredPlayback listener;
    public final TextView pauseText;

    public AdPlaybackListener(AdManager adPlayer, AdDTO ad, ProgressBar progressBar, TextView remainingText, DeferredPlayback listener, TextView pauseText) {
        this.adPlayer = adPlayer;
        this.ad = ad;
        this.progressBar = progressBar;
        this.remainingText = remainingText;
        this.listener = listener;
        this.pauseText = pauseText;
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int playbackSuppressionReason) {
        // A pause that arrives while loading is true (it is set once the ad ends) is ignored, so
        // the finished ad does not show the paused label.
        if (!playWhenReady) {
            AdManager adPlayer = this.adPlayer;
            if (!adPlayer.loading) {
                this.pauseText.setText(R.string.publicit_en_pause);
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        AdDTO ad = this.ad;
        AdManager adPlayer = this.adPlayer;
        // State 3 is ready and state 4 is ended. The errored flag works here as a once-only guard,
        // so a return to ready after buffering does not log "started" again or post a second
        // ticker.
        if (playbackState == 3) {
            if (!adPlayer.errored) {
                adPlayer.errored = true;
                adPlayer.logAd(ad, "started");
                adPlayer.handler.post(
                    new MultiTaskRunnable(adPlayer, ad, this.progressBar, this.remainingText, 0)
                );
            }
            adPlayer.player.play();
        } else if (playbackState == 4) {
            // Loading is set first so the ticker and the volume checks stop for this ad before the
            // player is released.
            adPlayer.loading = true;
            adPlayer.logAd(ad, "completed");
            int id = ad.id;
            adPlayer.listener.incrementAdServe("incrementAdServe", adPlayer.apiKey, id).enqueue(new CodecUtils(3));
            SharedPreferences sharedPreferences = adPlayer.appContext.getApplicationContext().getSharedPreferences("UserPreferences", 0);
            long currentTimeMillis = System.currentTimeMillis();
            // Mode 0 is the private mode. The timestamp and the ad id are written in two separate
            // edits to the "UserPreferences" file.
            sharedPreferences.edit().putLong("last_ad_timestamp", currentTimeMillis).apply();
            int adId = ad.id;
            sharedPreferences.edit().putInt("last_ad_id", adId).apply();
            adPlayer.release();
            adPlayer.dismissSheet();
            // The deferred action runs last, after the ad player is released and its sheet is
            // dismissed.
            this.listener.run();
        }
    }
}
