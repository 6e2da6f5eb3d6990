/*
 * Asks the server to remove a song from the user's liked songs, then updates local state from the
 * reply. The constructor captures the activity, song id and token, and accept2 supplies the user
 * id and enqueues an asynchronous call with the action "removeLikedSong". A reply that is
 * successful and whose body reports success lowers the cached liked count, broadcasts a local
 * change intent and shows a short snackbar. Any other reply, and any network failure, calls
 * setLiveState(true) on the activity and logs the error.
 */
package com.talnodor.slyradiotv;

import app.ui.ResultMapper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.OkHttpClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class RemoveLikedSongCallback implements MainActivity.LikeCountCallback {
    public final MainActivity activity;
    public final String songId;
    public final String userToken;

    public RemoveLikedSongCallback(MainActivity activity, String songId, String userToken) {
        this.activity = activity;
        this.songId = songId;
        this.userToken = userToken;
    }

    @Override
    public final void accept2(String userId) {
        // The id goes through String.valueOf, so a null id is sent as the text "null" instead of
        // throwing here.
        ResultMapper.getService().saveSongHistory("removeLikedSong", String.valueOf(userId), this.songId, this.userToken, "YOUR_API_KEY").enqueue(new Callback<BasicResponse<Void>>() {
            @Override
            public final void onResponse(Call<BasicResponse<Void>> apiCall, retrofit2.Response<BasicResponse<Void>> result) {
                MainActivity mainActivity = RemoveLikedSongCallback.this.activity;
                // All three checks matter: an HTTP success can still carry no body, or a body
                // whose own flag is false, and each of those falls through to the error path
                // below.
                if (result.isSuccessful() && result.body() != null && result.body().isSuccess()) {
                    SharedPreferences prefs = mainActivity.getApplicationContext().getSharedPreferences("UserPreferences", 0);
                    int currentCount = prefs.getInt("liked_count", 0);
                    // A missing key reads as 0, and the count is lowered only when positive, so it
                    // never goes negative; e.g. a stored 3 becomes 2 and a stored 0 stays 0.
                    if (currentCount > 0) {
                        prefs.edit().putInt("liked_count", currentCount - 1).apply();
                    }
                    // Listeners registered with LocalBroadcastManager for this action learn that
                    // the liked list changed; the broadcast stays inside the app process.
                    LocalBroadcastManager.getInstance(mainActivity).sendBroadcast(new Intent("com.talnodor.SONG_LIKED_CHANGED"));
                    // -1 is Snackbar.LENGTH_SHORT.
                    Snackbar snackbar = Snackbar.make(mainActivity.findViewById(android.R.id.content), mainActivity.getString(R.string.retir_des_favoris), -1);
                    snackbar.show();
                    return;
                }
                MainActivity mainActivity2 = RemoveLikedSongCallback.this.activity;
                OkHttpClient client = MainActivity.httpClient;
                // A rejected reply is handled the same way as a network failure, except that the
                // log shows the HTTP status code.
                mainActivity2.setLiveState(true);
                Log.e("DEBUG_DELETE", "Echec serveur : " + result.code());
            }

            @Override
            public final void onFailure(Call<BasicResponse<Void>> apiCall, Throwable th) {
                MainActivity mainActivity = RemoveLikedSongCallback.this.activity;
                OkHttpClient client = MainActivity.httpClient;
                mainActivity.setLiveState(true);
                Log.e("DEBUG_DELETE", "Erreur réseau : " + th.getMessage());
            }
        });
    }
}
