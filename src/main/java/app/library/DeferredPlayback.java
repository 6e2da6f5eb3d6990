/*
 * Runs a postponed playback request: it clears the service's adPending flag, then starts audio
 * only if the service is still alive and has a player.
 */
package app.library;

import com.talnodor.player.PlayerService;

/**
 * Lance la lecture differee si le service est toujours actif.
 */
public final class DeferredPlayback
        implements Runnable
{
    @Override
    public final void run()
    {
        PlayerService service = this.service;
        String title = this.title;
        String url = this.url;
        int index = this.index;
        // The flag is cleared before the liveness check, so it is reset even when playback is
        // skipped.
        service.adPending = false;
        if (service.destroyed || service.player == null)
        {
            return;
        }

        service.playAudio(index, title, url);
    }

    public final PlayerService service;
    public final String title;
    public final String url;
    public final int index;

    public DeferredPlayback(PlayerService service, String title, String url, int index)
    {
        this.service = service;
        this.title = title;
        this.url = url;
        this.index = index;
    }
}
