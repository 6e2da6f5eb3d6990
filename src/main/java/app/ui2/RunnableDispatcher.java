package app.ui2;

import android.graphics.Bitmap;

import com.talnodor.api.models.News;
import com.talnodor.fragment.NewsListFragment;
import com.talnodor.player.PlayerService;

import app.core2.MainThreadExecutor;
import app.playback.PlayerRunnable;

/**
 * Runnable shared by several call sites: {@link #kind} picks the job, which
 * works on {@link #target} with {@link #payload}.
 */
public final class RunnableDispatcher implements Runnable {

    /** Which job {@link #run()} performs. */
    public final int kind;
    public final Object target;
    public final Object payload;

    public RunnableDispatcher(int kind, Object target, Object p) {
        this.kind    = kind;
        this.target  = target;
        this.payload = p;
    }

    @Override
    public void run() {
        // Kind fixes the types of target and payload, and a mismatch throws ClassCastException;
        // kind 0 opens a news item, any other kind loads the player's notification artwork.
        switch (kind) {
            case 0:
        ((NewsListFragment) this.target).openNews((News) this.payload);
        return;
            case 2:
            default: {
        PlayerService service = (PlayerService) this.target;
        final String url = (String) this.payload;
        PlayerService current = PlayerService.instance;

        // Download and decode the artwork
        byte[] artworkData = service.downloadArtwork(url);
        // A null or empty download ends the job with no main-thread work.
        if (artworkData == null || artworkData.length == 0) {
        return;
        }

        final Bitmap largeIcon = PlayerService.decodeScaledBitmap(artworkData);
        // Data that fails to decode is dropped the same way.
        if (largeIcon == null) {
        return;
        }

        // Only the finished bitmap goes to the main thread; download and decoding stay on the
        // thread running this job.
        MainThreadExecutor.INSTANCE.execute(new PlayerRunnable(service, largeIcon, url, 1));
        return;
            }
        }
    }
}
