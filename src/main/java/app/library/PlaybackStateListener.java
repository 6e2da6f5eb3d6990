/*
 * One-shot listener on the service's excerpt player. When the state becomes 3 (STATE_READY), it
 * seeks to the saved position, plays, broadcasts the state, posts a DeferredTask and then removes
 * itself.
 */
package app.library;

import com.talnodor.player.PlayerService;

import app.ui2.DeferredTask;
import androidx.media3.common.Player;

public final class PlaybackStateListener implements Player.Listener {
    public final PlayerService service;
    public final int mode;

    public PlaybackStateListener(PlayerService service, int mode) {
        this.service = service;
        this.mode = mode;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        if (state == 3) {
            PlayerService pService = service;
            long residual;
            long origin = pService.lastSavedPosition;
            long total = pService.lastSavedDuration;
            // The delay is the time left before the saved duration, or 30000 ms when the duration
            // does not exceed the position, and never below 5000 ms. Example: position 10000,
            // duration 12000 gives 2000, raised to 5000.
            if (total <= origin) {
                residual = 30000L;
            } else {
                residual = total - origin;
            }
            long delay = Math.max(5000L, residual);
            pService.excerptPlayer.seekTo(origin);
            pService.excerptPlayer.play();
            pService.broadcastExcerptState(true);
            pService.uiHandler.postDelayed(new DeferredTask(this, mode), delay);
            pService.excerptPlayer.removeListener(this);
        }
    }
}
