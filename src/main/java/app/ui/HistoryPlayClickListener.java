/*
 * Toggles a preview excerpt for one history row. If the row is the current one, it stops playback
 * and clears the adapter's playing state. Otherwise it sends an analytics event, stops any
 * excerpt, clears and redraws the previously playing row, and then either plays the row's mp3 URL
 * directly and broadcasts SHOW_EXCERPT_MINI, or, with no URL, requests song details and leaves the
 * rest to ExcerptCallback.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.History;
import com.talnodor.player.PlayerService;

import app.network.ApiClient;
import app.network.RadioApiService;
import app.tracking.Tracker;

import java.util.HashMap;

public final class HistoryPlayClickListener implements View.OnClickListener {

    private final HistoryAdapter.HistoryHolder holder;
    private final History history;
    private final int position;

    public HistoryPlayClickListener(HistoryAdapter.HistoryHolder holder, History history, int position) {
        this.holder = holder;
        this.history = history;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        HistoryAdapter outer = holder.outer;
        PlayerService svc = outer.player;

        // Without a player service the click does nothing, not even analytics.
        if (svc == null) return;

        String key = HistoryAdapter.buildTrackKey(history.getArtist(), history.getTitle());
        // Uses the adapter's own test of position plus artist-title key.
        boolean isCurrent = (position == outer.playingPosition && key.equals(outer.playingKey));

        if (isCurrent) {

            svc.stopExcerpt();

            outer.playingPosition = RecyclerView.NO_POSITION;
            outer.playingKey = null;

            outer.notifyItemChanged(position);

            return;
        }

        //  Analytics
        HashMap<String, Object> params = Tracker.mapOf(
                "artist", history.getArtist(),
                "title", history.getTitle(),
                "position", position,
                "source", "history_list_adapter"
        );
        Tracker.getInstance().sendEvent(null, "listen", "history_play_click", params);

        svc.stopExcerpt();
        // The old position is kept before clearing so that row can be redrawn with the play icon.
        int prev = outer.playingPosition;

        outer.playingPosition = RecyclerView.NO_POSITION;
        outer.playingKey = null;

        if (prev != RecyclerView.NO_POSITION) outer.notifyItemChanged(prev);

        Context ctx = outer.context;
        View view = holder.itemView;
        String previewUrl = history.getMp3Url();

        if (!TextUtils.isEmpty(previewUrl)) {

            svc.lastSavedPosition = 50_000L;
            svc.lastSavedDuration = 80_000L;

            svc.playExcerpt(position, previewUrl);

            // Playing state is recorded only after playExcerpt is called, then the row is redrawn
            // to show the pause icon.
            outer.playingPosition = position;
            outer.playingKey = HistoryAdapter.buildTrackKey(history.getArtist(), history.getTitle());

            outer.notifyItemChanged(position);

            /*  Excerpt */
            Intent intent = new Intent("SHOW_EXCERPT_MINI");
            intent.putExtra("title", history.getTitle());
            intent.putExtra("artist", history.getArtist());
            intent.putExtra("cover", history.getCoverUrl());
            // The broadcast stays inside the app and carries title, artist and cover for the mini
            // excerpt view.
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);

            return;
        }

        // With no preview URL, playing state remains cleared here; ExcerptCallback receives the
        // adapter, the row view, the position and the history item to continue once details
        // arrive.
        ApiClient.getService()
                .getSongDetails("getSongDetails", history.getTitle(), history.getArtist(), "YOUR_API_KEY",
                        ctx.getPackageName())
                .enqueue(new ExcerptCallback(outer, view, position, history));
    }
}
