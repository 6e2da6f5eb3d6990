/*
 * Retrofit callback for the podcast list request that fills a PodcastQueue. A non-empty list
 * replaces the queue, and the current index points at the podcast whose id matches podcastId. When
 * that podcast is found and the service has a pending episode end, player.EPISODE_ENDED is
 * broadcast locally. On every path, including network failure, pendingEpisodeEnd ends up false.
 */
package app.library;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.util.Log;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastsResponse;
import com.talnodor.player.PlayerService;

import java.util.ArrayList;
import java.util.List;

public final class PodcastQueueCallback implements Callback<BasicResponse<PodcastsResponse>> {
    public final PodcastQueue queue;
    public final PlayerService.ServiceHolder owner;
    public final int podcastId;

    public PodcastQueueCallback(PodcastQueue queue, PlayerService.ServiceHolder owner, int podcastId) {
        this.queue = queue;
        this.owner = owner;
        this.podcastId = podcastId;
    }

    @Override
    public final void onResponse(Call<BasicResponse<PodcastsResponse>> call, Response<BasicResponse<PodcastsResponse>> result) {
        List<Podcast> items = null;
        // Needs result.isSuccessful() to be true and a body with data; anything else counts as a failed
        // load.
        if (result.isSuccessful() && result.body() != null && result.body().getData() != null) {
            items = result.body().getData().getPodcasts();
        }

        if (items != null && !items.isEmpty()) {
            Podcast current = null;
            // Replace the queue and locate the current podcast in it.
            synchronized (queue) {
                // The swap happens under the queue's monitor, the same lock PodcastQueue's
                // synchronized methods use, so readers never see the new list paired with the old
                // index.
                queue.items = new ArrayList<>(items);
                // If no id matches, the index stays -1, which PodcastQueue treats as having no
                // current item, so hasNext returns false.
                queue.currentIndex = -1;
                for (int i = 0; i < queue.items.size(); i++) {
                    // The first matching id wins if the list holds duplicates.
                    if (queue.items.get(i).getId() == podcastId) {
                        queue.currentIndex = i;
                        current = queue.items.get(i);
                        break;
                    }
                }
                queue.items.size();
            }
            // The broadcast is sent after the lock is released.
            if (current != null) {
                PlayerService service = owner.getService();
                if (service.pendingEpisodeEnd) {
                    // The flag is cleared before broadcasting, so one pending end produces one
                    // broadcast.
                    service.pendingEpisodeEnd = false;
                    LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(new Intent("player.EPISODE_ENDED"));
                }
                return;
            }
            new Exception("Podcast courant introuvable dans la queue");
            owner.getService().pendingEpisodeEnd = false;
            return;
        }
        Log.e("PodcastQueue", "Erreur lors du chargement de la queue");
        new Exception("Erreur lors du chargement de la queue");
        owner.getService().pendingEpisodeEnd = false;
    }

    @Override
    public final void onFailure(Call<BasicResponse<PodcastsResponse>> call, Throwable error) {
        Log.e("PodcastQueue", "Erreur reseau: " + error.getMessage());
        owner.getService().pendingEpisodeEnd = false;
    }
}
