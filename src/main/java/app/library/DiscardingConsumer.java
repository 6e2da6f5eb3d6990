package app.library;

import com.talnodor.player.PlaylistManager;
import com.talnodor.player.PlayerService;

import java.util.function.Consumer;

public final class DiscardingConsumer implements Consumer
{
    @Override
    public final void accept(Object result)
    {
        // The result must be a PlaylistEntry; any other type throws ClassCastException.
        PlaylistManager.PlaylistEntry entry = (PlaylistManager.PlaylistEntry) result;
        PlayerService service = PlayerService.instance;
        String title = entry.title;
    }
}
