package app.ui2;

import android.content.ComponentCallbacks;

import com.talnodor.api.models.ArtistFollow;
import com.talnodor.api.models.Show;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.ShowsListResponse;
import com.talnodor.fragment.FragmentFollowedArtists;
import com.talnodor.player.PlayerService;

import app.core2.PodcastFiles;
import app.library.ShowScheduleConsumer;
import com.google.gson.Gson;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.List;

/**
 * Single callback handling two different scenarios:
 * - IdCallback: removes an artist follow once the user ID is known
 * - Consumer: caches and delivers the shows list fetched for the player service
 */
public final class ArtistFollowCallback implements FragmentFollowedArtists.IdCallback, Consumer {
    /**
     * target and argument are paired by the interface in use. onIdReady needs a
     * FragmentFollowedArtists and an ArtistFollow, and accept needs a PlayerService and a
     * ShowScheduleConsumer. Any other pairing throws ClassCastException.
     */
    public final ComponentCallbacks target;
    public final Object argument;

    public ArtistFollowCallback(ComponentCallbacks target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onIdReady(String str) {
        FragmentFollowedArtists fragmentFollowedArtists = (FragmentFollowedArtists) target;
        ArtistFollow follow = (ArtistFollow) argument;
        // str is sent as the user ID of the removeArtistFollow request, and
        // ResponseCallback3 (kind 0) receives the result.
        fragmentFollowedArtists.apiClient.followArtist("removeArtistFollow", str, follow.getArtistId(), "YOUR_API_KEY")
                .enqueue(new ResponseCallback3(fragmentFollowedArtists, follow, 0));
    }

    @Override
    public void accept(Object obj) {
        List<Show> list = null;
        PlayerService context = (PlayerService) this.target;
        ShowScheduleConsumer consumer = (ShowScheduleConsumer) this.argument;
        BasicResponse basicResponse = (BasicResponse) obj;
        if (basicResponse != null && basicResponse.isSuccess() && basicResponse.getData() != null) {
            list = ((ShowsListResponse) basicResponse.getData()).getShows();
        }
        // A null, failed or empty response falls back to context.loadShows() and skips the cache
        // write, so an empty result never replaces shows.json.
        if (list == null || list.isEmpty()) {
            consumer.accept(context.loadCachedShows());
            return;
        }
        // A runtime failure while writing the cache is swallowed, so the consumer still gets the
        // fetched list.
        try {
            File cacheDir = context.getCacheDir();
            File file = new File(cacheDir, "auto");
            String json = new Gson().toJson(list);
            PodcastFiles.writeJsonAtomic(file, "shows.json", json);
        } catch (RuntimeException ignored) {
        }
        consumer.accept(list);
    }
}
