package app.library;

import com.talnodor.api.models.Show;
import com.talnodor.player.PlayerService;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Fallback when the schedule request fails: feeds the shows the service loads
 * itself to the schedule consumer.
 */
public final class ShowLoadErrorHandler implements Consumer {
    public final PlayerService service;
    public final ShowScheduleConsumer onShows;

    public ShowLoadErrorHandler(PlayerService service, ShowScheduleConsumer onShows) {
        this.service = service;
        this.onShows = onShows;
    }

    @Override
    public final void accept(Object error) {
        // The error itself is ignored, and the consumer receives whatever loadShows returns; a
        // null list gives an empty result.
        List<Show> dbShows = service.loadCachedShows();
        onShows.accept(dbShows);
    }
}
