package app.library;

import android.util.Pair;

import com.talnodor.player.PlayerService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.chat2.BrowseCallbacks;
import app.chat2.BrowseItem;
import app.chat2.BrowseResult;
import app.chat2.BrowseSession;
import app.core2.PodcastListType;
import collect.FrozenList;
import concurrent.CompletableTask;
import concurrent.PendingTask;
import concurrent.SettableTask;
import json.JsonConverterHolder;
import media.SampleHolder;
import media.SampleSource;
import media.SourceEvents;

/**
 * Runs one of three actions chosen by kind; each kind expects different concrete types in the four
 * fields, and a mismatch throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object service;
    public final Object callback;
    public final Object query;
    public final Object listener;

    public DispatchRunnable(Object service, Object callback, Object query, Object listener, int kind) {
        this.kind = kind;
        this.service = service;
        this.callback = callback;
        this.query = query;
        this.listener = listener;
    }

    /**
     * Always kind 2; slot is stored in listener and the query string in query.
     */
    public DispatchRunnable(BrowseSession session, PendingTask future, BrowseItem.Slot slot, String query) {
        this.kind = 2;
        this.service = session;
        this.callback = future;
        this.listener = slot;
        this.query = query;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object service = this.service;
        Object callback = this.callback;
        Object query = this.query;
        Object listener = this.listener;
        // Any kind other than 0 and 1 takes the default branch.
        switch (kind) {
            case 0: {
                PlayerService playerService = (PlayerService) service;
                CompletableTask task = (SettableTask) callback;
                String json = (String) query;
                BrowseCallbacks.Listener listener2 = (BrowseCallbacks.Listener) listener;
                PlayerService playerService2 = PlayerService.instance;
                List list = null;
                try {
                    // A missing cache gives an empty list, but a parse failure leaves list null,
                    // and buildPodcastItems then receives null.
                    String cachedJson = playerService.getApplicationContext().getSharedPreferences("UserPreferences", 0).getString("cache_fav_podcasts_list", null);
                    if (cachedJson == null) {
                        list = new ArrayList();
                    } else {
                        Type type = new PodcastListType().b;
                        JsonConverterHolder holder = new JsonConverterHolder();
                        list = (List) holder.fromJson(cachedJson, type);
                    }
                } catch (RuntimeException e) {
                    // an unreadable cache leaves the list empty
                }
                FrozenList items = FrozenList.copyOf(playerService.buildPodcastItems(json, list));
                task.complete(BrowseResult.wrap(items, listener2));
                return;
            }
            case 1: {
                androidx.media3.exoplayer.k_2.a_2 forwarder = (androidx.media3.exoplayer.k_2.a_2) service;
                Pair pair = (Pair) callback;
                SampleSource sampleSource = (SampleSource) query;
                SampleHolder sampleHolder = (SampleHolder) listener;
                // pair.first must be an Integer and pair.second a PlayerEvent.
                forwarder.this$0.h.k0((Integer) pair.first, (SourceEvents.PlayerEvent) pair.second, sampleSource, sampleHolder);
                return;
            }
            default: {
                BrowseSession browseSession = (BrowseSession) service;
                PendingTask future = (PendingTask) callback;
                BrowseItem.Slot slot = (BrowseItem.Slot) listener;
                String queryKey = (String) query;
                BrowseResult result = (BrowseResult) BrowseSession.lookup(future);
                // The slot is registered only when the lookup gives no result or a non-zero
                // status; a status 0 result leaves both maps unchanged.
                if (result == null || result.status != 0) {
                    BrowseItem.Key key = slot.key;
                    // A null key throws NullPointerException here, before either map is changed.
                    key.getClass();
                    // pending maps the query to the slot, and index maps the slot's key back to
                    // the query.
                    browseSession.pending.put(queryKey, slot);
                    browseSession.index.put(key, queryKey);
                    return;
                }
                return;
            }
        }
    }
}
