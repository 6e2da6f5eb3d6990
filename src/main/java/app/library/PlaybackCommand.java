/*
 * Applies new podcast metadata to the player service. Title, author and cover are stored on the
 * service, pushed into the shared PlayerStateStore, and then used to refresh the now-playing
 * display. Every mode value runs this same branch, so the target must be a PlayerService.
 */
package app.library;

import com.talnodor.player.PlayerService;
import com.talnodor.player.PlayerStateStore;

public final class PlaybackCommand implements Runnable
{
    @Override
    public final void run()
    {
        // Mode 0 updates the podcast info on a PlayerService.
        switch (mode)
        {
            case 0:
            default:
            {
                PlayerService service = (PlayerService) target;
                String title = (String) arg1;
                String author = (String) arg2;
                String cover = (String) arg3;
                // Updates are dropped once the service is destroyed or while it has no player, so
                // no state is written for a dead session.
                if (!service.destroyed && service.player != null)
                {
                    service.podcastTitle = title;
                    service.podcastArtist = author;
                    service.podcastCover = cover;
                    service.getApplicationContext();
                    PlayerStateStore store = PlayerStateStore.getInstance();
                    store.update(title, author, cover);
                    // No artwork bytes are passed; the cover is given only as the string from
                    // arg3.
                    service.updateNowPlaying(title, author, cover, (byte[]) null);
                }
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
