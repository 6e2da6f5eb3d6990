package app.playback;

import android.graphics.Bitmap;

import com.talnodor.player.PlayerService;

/**
 * Hands a downloaded and decoded cover to the player service on the main thread: kind 1 keeps the
 * bitmap and its URL as the current artwork and refreshes the notification. A service destroyed
 * meanwhile is left alone.
 */
public final class PlayerRunnable implements Runnable {
    public final PlayerService service;
    public final Bitmap bitmap;
    public final String url;
    public final int kind;

    public PlayerRunnable(PlayerService service, Bitmap bitmap, String url, int kind) {
        this.service = service;
        this.bitmap = bitmap;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (service.destroyed) {
            return;
        }
        service.artworkBitmap = bitmap;
        service.artworkUrl = url;
        service.updateNotification();
    }
}
