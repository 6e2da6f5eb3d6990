package app.library;

import com.talnodor.player.MediaCatalog;
import com.talnodor.player.PlayerService;

import java.util.function.Consumer;

public final class DiscardingConsumer implements Consumer
{
    @Override
    public final void accept(Object result)
    {
        // The result must be a MediaEntry; any other type throws ClassCastException.
        MediaCatalog.MediaEntry entry = (MediaCatalog.MediaEntry) result;
        PlayerService service = PlayerService.instance;
        String title = entry.title;
    }
}
