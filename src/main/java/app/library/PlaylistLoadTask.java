/*
 * Waits for a library result of episodes, swaps in a local file URI for any item that has one,
 * optionally shuffles the list, and hands it to a settable future. Before completing, it stores
 * the resume position of the first item on the service as pendingSeekMs. Any failure, including an
 * empty list or an interrupted wait, is passed to the output future as an exception.
 */
package app.library;

import androidx.media3.common.MediaItem;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.media3.session.LibraryResult;
import com.google.common.collect.ImmutableList;

import android.net.Uri;

import com.talnodor.player.PlayerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.Future;

public final class PlaylistLoadTask implements Runnable
{
    @Override
    public final void run()
    {
        Future pending = this.future;
        SettableFuture output = this.result;
        boolean shuffle = this.shuffle;
        PlayerService service = this.owner.service;

        try
        {
            // get() blocks this thread until the source future completes; an ExecutionException or
            // InterruptedException from it goes to the catch below.
            LibraryResult loaded = (LibraryResult) pending.get();
            ArrayList items = new ArrayList();
            Object value = loaded.value;
            if (value != null)
            {
                // The value is cast to an ImmutableList of MediaItem; a null value skips the loop
                // and leads to the empty-list error below.
                Iterator iterator = ((ImmutableList) value).listIterator(0);

                while (iterator.hasNext())
                {
                    MediaItem item = (MediaItem) iterator.next();
                    PlayerService instance = PlayerService.instance;
                    // Preferer la copie locale de l'episode si elle existe
                    String localUri = service.resolveLocalPodcastUri(item.mediaId);
                    // Items without a local copy keep their original URI, and buildUpon keeps
                    // every other field of the item.
                    if (localUri != null)
                    {
                        MediaItem.Builder builder = item.buildUpon();
                        builder.setUri(Uri.parse(localUri));
                        item = builder.build();
                    }

                    items.add(item);
                }
            }

            if (items.isEmpty())
            {
                // An empty list is reported as a failure rather than completing with no items.
                output.setException(new IllegalStateException("Liste vide"));
                return;
            }

            if (shuffle)
            {
                // Shuffling happens before the resume lookup, so pendingSeekMs belongs to
                // whichever item ends up first.
                Collections.shuffle(items);
            }

            service.pendingSeekMs = service.positionTracker.getResumePosition(((MediaItem) items.get(0)).mediaId);
            output.set(items);
        }
        catch (Exception e)
        {
            output.setException(e);
        }

    }

    public final PlayerService.MediaBrowserCallback owner;
    public final ListenableFuture future;
    public final SettableFuture result;
    public final boolean shuffle;

    public PlaylistLoadTask(PlayerService.MediaBrowserCallback owner, ListenableFuture future, SettableFuture result, boolean shuffle)
    {
        this.owner = owner;
        this.future = future;
        this.result = result;
        this.shuffle = shuffle;
    }
}
