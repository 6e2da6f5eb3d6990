package app.library;

import com.talnodor.player.PlayerService;

import java.util.function.Consumer;

import app.core2.PodcastProgress;

/**
 * Swaps the startup placeholder for the loaded item once it arrives.
 */
public final class PlaceholderReplacer implements Consumer
{
    @Override
    public final void accept(Object result)
    {
        PlayerService service = this.service;
        d2.x_2 item = (d2.x_2) result;

        // Nothing happens once the service is destroyed or while it has no player.
        if (!service.destroyed)
        {
            d2.g_2 player = service.player;
            if (player != null)
            {
                d2.x_2 current = player.K0();

                // Seul le placeholder de demarrage est remplace
                if (current != null && "startup_placeholder".equals(current.a))
                {
                    // Only episode items start at their resume position. A null or non-episode
                    // result only runs player.h().
                    if (item != null && PodcastProgress.isEpisodeId(item.a))
                    {
                        long resumeMs = service.positionTracker.getResumePosition(item.a);
                        service.player.r(item, resumeMs);
                        service.player.c();
                        service.player.d();
                        return;
                    }
                    service.player.h();
                }
            }
        }
    }

    public final PlayerService service;

    public PlaceholderReplacer(PlayerService service)
    {
        this.service = service;
    }
}
