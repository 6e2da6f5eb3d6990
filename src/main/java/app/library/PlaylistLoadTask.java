package app.library;

import android.net.Uri;

import com.talnodor.player.PlayerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Future;

public final class PlaylistLoadTask implements Runnable
{
    @Override
    public final void run()
    {
        Future pending = this.future;
        rb.a_2 output = this.result;
        boolean shuffle = this.shuffle;
        PlayerService service = this.owner.service;

        try
        {
            // get() blocks until the load ends. Any exception from it or below fails the output
            // future.
            l4.n_2 loaded = (l4.n_2) pending.get();
            ArrayList items = new ArrayList();
            Object value = loaded.c;
            if (value != null)
            {
                nb.a_2 iterator = ((nb.a0_2) value).listIterator(0);

                while (iterator.hasNext())
                {
                    d2.x_2 item = (d2.x_2) iterator.next();
                    PlayerService instance = PlayerService.instance;
                    // Preferer la copie locale de l'episode si elle existe
                    String localUri = service.resolveLocalPodcastUri(item.a);
                    // Only the URI changes; the rest of the item is copied through its builder.
                    if (localUri != null)
                    {
                        d2.x_2.b_2 builder = item.a();
                        builder.b = Uri.parse(localUri);
                        item = builder.a();
                    }

                    items.add(item);
                }
            }

            // A null or empty list fails with IllegalStateException instead of completing.
            if (items.isEmpty())
            {
                output.l(new IllegalStateException("Liste vide"));
                return;
            }

            // Shuffling happens before the resume lookup, so the seek matches the item that plays
            // first.
            if (shuffle)
            {
                Collections.shuffle(items);
            }

            // Set to 0 when the first item has no resume position within range.
            service.pendingSeekMs = service.positionTracker.getResumePosition(((d2.x_2) items.get(0)).a);
            output.k(items);
        }
        catch (Exception e)
        {
            output.l(e);
        }

    }

    public final PlayerService.MediaBrowserCallback owner;
    public final rb.q_2 future;
    public final rb.u_2 result;
    public final boolean shuffle;

    public PlaylistLoadTask(PlayerService.MediaBrowserCallback owner, rb.q_2 future, rb.u_2 result, boolean shuffle)
    {
        this.owner = owner;
        this.future = future;
        this.result = result;
        this.shuffle = shuffle;
    }
}
