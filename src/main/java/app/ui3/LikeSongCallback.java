/*
 * Handles the server reply to liking a track. On success it increments a stored liked-song
 * counter, broadcasts a local change event, and sends an audience event naming the title and
 * artist. An error reply or a network failure resets the activity's live state and shows a short
 * error toast.
 */
package app.ui3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.audience.ImmersiveController;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** ApiCallback pour l'action "like" d'un titre sur un média. */
    public final class LikeSongCallback implements Callback<BasicResponse<Void>> {
        private final MainActivity activity;
        private final String view;
        private final String title;
        private final String artist;

        public LikeSongCallback(MainActivity activity, String view, String title, String artist) {
            this.activity = activity;
            this.view = view;
            this.title = title;
            this.artist = artist;
        }

        @Override
        public void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> r) {
            MainActivity act = activity;
            // Success needs an HTTP success code, a body, and isSuccess() on that body; a 200
            // reply whose body reports failure takes the error branch.
            if (r.isSuccessful() && r.body() != null && r.body().isSuccess()) {
                SharedPreferences pfx = act.getApplicationContext().getSharedPreferences("UserPreferences", 0);
                int count = pfx.getInt("liked_count", 0);
                // Read-modify-write on the counter: a missing key reads as 0, so the first like
                // stores 1, and a stored 4 becomes 5.
                pfx.edit().putInt("liked_count", count + 1).apply();
                // A local broadcast, so only receivers inside this app are told to refresh their
                // liked-song state.
                LocalBroadcastManager.getInstance(act).sendBroadcast(new Intent("com.talnodor.SONG_LIKED_CHANGED"));
                String msg = "a liké le titre « " + title + " » de " + artist;
                // view is passed through unchanged as the first argument; the message text is what
                // the audience sees.
                ImmersiveController.sendAudienceEvent(view, msg, "ic_like", 0, null);
            } else {
                act.setLiveState(false);
                Toast.makeText(act, act.getString(R.string.erreur_serveur), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
            MainActivity act = activity;
            // A transport failure gets the network error string, unlike the server-error string
            // used for a bad reply.
            act.setLiveState(false);
            Toast.makeText(act, act.getString(R.string.erreur_reseau), Toast.LENGTH_SHORT).show();
        }
    }
