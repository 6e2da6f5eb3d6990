package app.library;

import android.util.Pair;

import com.talnodor.player.PlayerService;
import com.talnodor.player.PlayerStateStore;

public final class PlaybackCommand implements Runnable
{
    @Override
    public final void run()
    {
        // Mode 0 updates the podcast info on a PlayerService. Any other mode forwards a load
        // event, with arg1 a Pair of an Integer and an id.
        switch (mode)
        {
            case 0:
            {
                PlayerService service = (PlayerService) target;
                String title = (String) arg1;
                String author = (String) arg2;
                String cover = (String) arg3;
                // Skipped once the service is destroyed or has no player, so neither the store nor
                // the display changes.
                if (!service.destroyed && service.player != null)
                {
                    service.podcastTitle = title;
                    service.podcastAuthor = author;
                    service.podcastCover = cover;
                    service.getApplicationContext();
                    // The store is updated before the display, so both hold the same title, author
                    // and cover.
                    PlayerStateStore store = PlayerStateStore.getInstance();
                    store.update(title, author, cover);
                    service.updateNowPlaying(title, author, cover, (String) null);
                }
                return;
            }
            default:
            {
                androidx.media3.exoplayer.k_2.a_2 owner = (androidx.media3.exoplayer.k_2.a_2) target;
                Pair ids = (Pair) arg1;
                u2.q_2 loadInfo = (u2.q_2) arg2;
                u2.t_2 loadData = (u2.t_2) arg3;
                owner.this$0.h.o((Integer) ids.first, (u2.v_2.b_2) ids.second, loadInfo, loadData);
                return;
            }
        }
    }

    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final int mode;

    public PlaybackCommand(Object target, Object arg1, Object arg2, Object arg3, int mode)
    {
        this.mode = mode;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
}
