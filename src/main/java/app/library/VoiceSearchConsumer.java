package app.library;

import com.talnodor.player.PlayerService;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import app.chat2.c3_2;

/**
 * Recherche vocale : transmet le premier resultat au callback, ou echoue si la liste est vide.
 */
public final class VoiceSearchConsumer implements Consumer
{
    @Override
    public final void accept(Object result)
    {
        List items = (List) result;
        rb.a_2 target = this.future;
        // An empty list fails the future instead of passing on an empty selection. A null list
        // throws here.
        if (items.isEmpty())
        {
            IllegalStateException error = new IllegalStateException("Aucun resultat pour la recherche vocale");
            target.l(error);
        }
        else
        {
            // Only the first result is kept, in a one-element list; the others are dropped.
            List firstItem = Collections.singletonList((d2.x_2) items.get(0));
            target.m(this.owner.a(this.searcher, this.query, firstItem));
        }
    }

    public final PlayerService.MediaBrowserCallback owner;
    public final rb.u_2 future;
    public final c3_2 searcher;
    public final c3_2.c_2 query;

    public VoiceSearchConsumer(PlayerService.MediaBrowserCallback owner, rb.u_2 future, c3_2 searcher, c3_2.c_2 query)
    {
        this.owner = owner;
        this.future = future;
        this.searcher = searcher;
        this.query = query;
    }
}
