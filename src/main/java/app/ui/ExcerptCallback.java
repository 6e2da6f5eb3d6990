/*
 * Handles the server reply to a song-details request made for a history row. When the reply holds
 * a playable song, it starts an excerpt in the adapter's player service. The song's start and end
 * offsets become a playback window, which is written into the service before playExcerpt is
 * called. The adapter then marks the row as playing and rebinds it, and a local SHOW_EXCERPT_MINI
 * broadcast carries the title, artist and cover. Every failure path ends in a short Snackbar on
 * the given view.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.History;
import com.talnodor.api.models.SongItem;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.SongDetailsResponse;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class ExcerptCallback implements Callback<BasicResponse<SongDetailsResponse>> {
    public final HistoryAdapter adapter;
    public final View view;
    /**
     * Adapter position of the clicked row; it is passed to playExcerpt and saved as the adapter's
     * playing position.
     */
    public final int position;
    /**
     * History entry whose artist, title and cover fill in for empty song fields, and whose artist
     * and title build the playing key.
     */
    public final History history;

    public ExcerptCallback(HistoryAdapter adapter, View view, int position, History history) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        this.history = history;
    }

    @Override
    public final void onResponse(Call<BasicResponse<SongDetailsResponse>> call, retrofit2.Response<BasicResponse<SongDetailsResponse>> result) {
        SongDetailsResponse data;
        String mp3Url;
        Response rawResponse = result.raw();
        BasicResponse body = result.body();
        // Needs both HTTP success and a non-null body. Anything else, including an API-level
        // failure flag, falls through to the generic no-excerpt Snackbar at the end.
        if (rawResponse.isSuccessful() && body != null) {
            BasicResponse response = body;
            if (response.isSuccess()) {
                data = (SongDetailsResponse) response.getData();
                SongItem song = data != null ? data.getSong() : null;
                if (song == null) {
                    Snackbar.make(view, R.string.err_history_no_excerpt, -1).show();
                    return;
                }
                // An empty MP3 URL counts as missing, the same as null.
                if (TextUtils.isEmpty(song.getMp3Url())) {
                    mp3Url = null;
                } else {
                    mp3Url = song.getMp3Url();
                }
                if (mp3Url == null) {
                    Snackbar.make(view, R.string.err_history_no_audio, -1).show();
                    return;
                }
                long parseDurationMs = HistoryAdapter.parseDurationMillis(song.getStartOn());
                long parseDurationMs2 = HistoryAdapter.parseDurationMillis(song.getEndOn());
                // Default excerpt window when the song has no usable bounds
                if (parseDurationMs <= 0 && parseDurationMs2 <= 0) {
                    parseDurationMs = 50000;
                    parseDurationMs2 = 80000;
                } else if (parseDurationMs2 <= parseDurationMs) {
                    parseDurationMs2 = parseDurationMs + 30000;
                }
                // With no player service the computed window is dropped and only a Snackbar is
                // shown.
                PlayerService playerService = adapter.player;
                if (playerService == null) {
                    Snackbar.make(view, R.string.err_history_player_unavailable, -1).show();
                    return;
                }
                // The bounds go into the service's saved position and saved duration before
                // playExcerpt runs.
                playerService.lastSavedPosition = parseDurationMs;
                playerService.lastSavedDuration = parseDurationMs2;
                playerService.playExcerpt(position, mp3Url);
                adapter.playingPosition = position;
                HistoryAdapter historyAdapter = adapter;
                History history = this.history;
                // The key is built from the history entry's artist and title, not from the song
                // details.
                historyAdapter.playingKey = HistoryAdapter.buildTrackKey(history.getArtist(), history.getTitle());
                HistoryAdapter historyAdapter2 = adapter;
                // Only the newly playing row is rebound; any row that was playing before is not
                // notified here.
                historyAdapter2.notifyItemChanged(historyAdapter2.playingPosition);
                Intent intent = new Intent("SHOW_EXCERPT_MINI");
                // Each extra takes the song's value and falls back to the history entry's value
                // when that is empty.
                intent.putExtra("title", !TextUtils.isEmpty(song.getTitle()) ? song.getTitle() : history.getTitle());
                intent.putExtra("artist", !TextUtils.isEmpty(song.getArtist()) ? song.getArtist() : history.getArtist());
                intent.putExtra("cover", !TextUtils.isEmpty(song.getCoverUrl()) ? song.getCoverUrl() : history.getCoverUrl());
                LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(adapter.context);
                broadcaster.sendBroadcast(intent);
                return;
            }
        }
        Snackbar.make(view, R.string.err_history_no_excerpt, -1).show();
    }

    @Override
    public final void onFailure(Call<BasicResponse<SongDetailsResponse>> call, Throwable t) {
        Snackbar.make(view, R.string.err_history_network_excerpt, -1).show();
    }
}
