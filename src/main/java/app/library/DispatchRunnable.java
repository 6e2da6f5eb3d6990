/*
 * Reads a JSON string from the UserPreferences preferences, parses it with Gson into the
 * PodcastListType list, passes that list with the query string to PlayerService.buildPodcastItems,
 * and completes the future with those items and the given LibraryParams. Case 0 and default share
 * one branch, so every kind runs it.
 */
package app.library;


import com.talnodor.player.PlayerService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import androidx.media3.session.LibraryResult;
import androidx.media3.session.MediaLibraryService.LibraryParams;
import app.core2.PodcastListType;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.SettableFuture;
import com.google.gson.Gson;

/**
 * Runs the action chosen by kind (0: the cached favourite podcasts for a browse request); a
 * mismatch of the fields' types throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object service;
    /**
     * The SettableFuture that run completes with the LibraryResult.
     */
    public final Object callback;
    /**
     * The String passed as the first argument of buildPodcastItems.
     */
    public final Object query;
    /**
     * The LibraryParams placed in the result.
     */
    public final Object listener;

    public DispatchRunnable(Object service, Object callback, Object query, Object listener, int kind) {
        this.kind = kind;
        this.service = service;
        this.callback = callback;
        this.query = query;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object service = this.service;
        Object callback = this.callback;
        Object query = this.query;
        Object listener = this.listener;
        switch (kind) {
            case 0:
            default: {
                PlayerService playerService = (PlayerService) service;
                SettableFuture task = (SettableFuture) callback;
                String json = (String) query;
                LibraryParams listener2 = (LibraryParams) listener;
                PlayerService playerService2 = PlayerService.instance;
                List list = null;
                try {
                    String cachedJson = playerService.getApplicationContext().getSharedPreferences("UserPreferences", 0).getString("cache_fav_podcasts_list", null);
                    // No stored cache gives an empty list. If parsing throws a RuntimeException,
                    // list keeps its initial null, and buildPodcastItems receives that null.
                    if (cachedJson == null) {
                        list = new ArrayList();
                    } else {
                        Type type = new PodcastListType().getType();
                        Gson holder = new Gson();
                        list = (List) holder.fromJson(cachedJson, type);
                    }
                } catch (RuntimeException e) {
                    // an unreadable cache leaves the list empty
                }
                // copyOf takes a snapshot of the built items, so later changes to that collection
                // do not reach the result.
                ImmutableList items = ImmutableList.copyOf(playerService.buildPodcastItems(json, list));
                task.set(LibraryResult.ofItemList(items, listener2));
                return;
            }
        }
    }
}
