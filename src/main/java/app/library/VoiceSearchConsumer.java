/*
 * Completes a voice search by keeping only the top result and adding it through the browser
 * callback's onAddMediaItems, whose future then drives the output future. An empty result list
 * fails the future instead.
 */
package app.library;

import androidx.media3.common.MediaItem;
import com.google.common.util.concurrent.SettableFuture;

import com.talnodor.player.PlayerService;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import androidx.media3.session.MediaSession;

/**
 * Recherche vocale : transmet le premier resultat au callback, ou echoue si la liste est vide.
 */
public final class VoiceSearchConsumer implements Consumer
{
    @Override
    public final void accept(Object result)
    {
        List items = (List) result;
        SettableFuture target = this.future;
        if (items.isEmpty())
        {
            IllegalStateException error = new IllegalStateException("Aucun resultat pour la recherche vocale");
            target.setException(error);
        }
        else
        {
            // Only the first match is kept; for example, three results become a one-item list
            // holding items.get(0).
            List firstItem = Collections.singletonList((MediaItem) items.get(0));
            // setFuture ties the output to the returned future, so the output completes with
            // whatever onAddMediaItems produces, failures included.
            target.setFuture(this.owner.onAddMediaItems(this.searcher, this.query, firstItem));
        }
    }

    public final PlayerService.MediaBrowserCallback owner;
    public final SettableFuture future;
    public final MediaSession searcher;
    public final MediaSession.ControllerInfo query;

    public VoiceSearchConsumer(PlayerService.MediaBrowserCallback owner, SettableFuture future, MediaSession searcher, MediaSession.ControllerInfo query)
    {
        this.owner = owner;
        this.future = future;
        this.searcher = searcher;
        this.query = query;
    }
}
