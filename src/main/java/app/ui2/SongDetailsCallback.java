/*
 * Receives a liked song's full details and swaps them into the likes list at the position given at
 * construction. It then refreshes that row and starts playing the song's MP3. The reply is dropped
 * unless the fragment's lifecycle flag is set, the fragment is still added, the request succeeded
 * at both HTTP and API level, and the song is present.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.SongItem;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.SongDetailsResponse;
import com.talnodor.fragment.FragmentMesLikes;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.buffers.ResultHandler;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class SongDetailsCallback implements Callback<BasicResponse<SongDetailsResponse>> {
    public final FragmentMesLikes fragment;
    public final int position;

    public SongDetailsCallback(FragmentMesLikes fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onFailure(Call<BasicResponse<SongDetailsResponse>> call, Throwable t) {
        // intentionally empty
    }

    @Override
    public void onResponse(Call<BasicResponse<SongDetailsResponse>> call, retrofit2.Response<BasicResponse<SongDetailsResponse>> result) {
        FragmentMesLikes b = this.fragment;
        ResultHandler guard = b.viewLifecycleFlag;
        ArrayList<SongItem> likedSongs = b.likedSongs;

        if (((AtomicBoolean) guard.payload).get() && b.isAdded()) {
            Response resp = result.raw();
            BasicResponse body = result.body();

            if (resp.isSuccessful() && body != null && body.isSuccess()) {
                SongDetailsResponse data = (SongDetailsResponse) body.getData();
                // The list may have shrunk since the request was sent; a position no longer inside
                // it skips both the update and playback.
                if (data != null && data.getSong() != null && likedSongs.size() > this.position) {
                    SongItem songItem = data.getSong();

                    likedSongs.set(this.position, songItem);
                    RecyclerView.Adapter adapter = b.songAdapter;
                    if (adapter != null) {
                        adapter.notifyItemChanged(this.position);
                    }

                    // Playback needs a non-null playerService and a non-null MP3 URL; otherwise
                    // only the row is updated.
                    if (b.playerService != null && songItem.getMp3Url() != null) {
                        b.playerService.playAudio(0, "radio", songItem.getMp3Url());
                    }
                }
            }
        }
    }
}
