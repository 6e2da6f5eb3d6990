/*
 * Replaces the startup placeholder once the real item is resolved. Episodes are loaded paused at
 * their resume position, and anything else simply plays the placeholder. Nothing happens if the
 * service is destroyed, has no player, or its current item is not the placeholder.
 */
package app.library;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import com.talnodor.player.PlayerService;

import java.util.function.Consumer;

import app.core2.PodcastProgress;

public final class PlaceholderReplacer implements Consumer
{
    @Override
    public final void accept(Object result)
    {
        PlayerService service = this.service;
        MediaItem item = (MediaItem) result;

        if (!service.destroyed)
        {
            Player player = service.player;
            if (player != null)
            {
                MediaItem current = player.getCurrentMediaItem();

                // Seul le placeholder de demarrage est remplace
                if (current != null && "startup_placeholder".equals(current.mediaId))
                {
                    // Only episode items start at their resume position. A null or non-episode
                    // result only runs player.play().
                    if (item != null && PodcastProgress.isEpisodeId(item.mediaId))
                    {
                        long resumeMs = service.positionTracker.getResumePosition(item.mediaId);
                        service.player.setMediaItem(item, resumeMs);
                        service.player.prepare();
                        // The episode is prepared but paused, so it waits for an explicit play
                        // command instead of starting on its own.
                        service.player.pause();
                        return;
                    }
                    // Reached for a null item or a non-episode id: the placeholder item itself is
                    // played.
                    service.player.play();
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
