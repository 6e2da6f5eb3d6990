/*
 * Switches the player service into podcast mode for one episode and refreshes the now-playing
 * display. The constructor always sets mode 0, so run takes the single podcast branch. It writes
 * the episode id and metadata onto the service, builds the displayed title and subtitle, then
 * pushes them to the now-playing display and refreshes the media session actions.
 */
package app.library;

import com.talnodor.player.PlayerService;

/**
 * mode 0 : passe le service sur un episode de podcast et met a jour les infos en cours.
 */
public final class PlaybackTask implements Runnable
{
    @Override
    public final void run()
    {
        // mode is fixed by the constructor: 0 switches to a podcast.
        switch (mode)
        {
            case 0:
            default:
            {
                PlayerService.MediaBrowserCallback callback = (PlayerService.MediaBrowserCallback) owner;
                String podcastId = mediaId;
                String title = (String) arg1;
                String subtitle = (String) arg2;
                String coverUrl = (String) arg3;
                PlayerService service = callback.service;
                service.isPodcast = true;
                service.currentPodcastId = podcastId;
                service.podcastTitle = title;
                service.podcastArtist = subtitle;
                service.podcastCover = coverUrl;
                // The displayed title gets a fixed emoji prefix, while podcastTitle keeps the
                // plain title.
                service.nowTitle = "\ud83c\udf99\ufe0f " + title;
                String resumeLabel = callback.service.positionTracker.formatResumeLabel(podcastId);
                // A resume label takes the place of the subtitle when one exists; with no resume
                // position the label is null and the plain subtitle is shown.
                callback.service.nowSubtitle = resumeLabel != null ? resumeLabel : subtitle;
                service = callback.service;
                service.updateNowPlaying(service.nowTitle, callback.service.nowSubtitle, coverUrl, (byte[]) null);
                // Runs last, after every service field above has been set.
                callback.service.updateMediaSessionActions();
                return;
            }
        }
    }

    public final int mode;
    public final Object owner;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final String mediaId;

    public PlaybackTask(PlayerService.MediaBrowserCallback owner, String mediaId, String title, String subtitle, String coverUrl)
    {
        this.mode = 0;
        this.owner = owner;
        this.mediaId = mediaId;
        this.arg1 = title;
        this.arg2 = subtitle;
        this.arg3 = coverUrl;
    }
}
