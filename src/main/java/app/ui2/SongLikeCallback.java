package app.ui2;

import com.talnodor.api.models.SongItem;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentMesLikes;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to removeLikedSong after a swipe in the liked-songs list. The row is already gone; when the
 * server does not confirm the removal, the song is put back at its place.
 */
public final class SongLikeCallback implements Callback<BasicResponse<Void>> {
    public final FragmentMesLikes fragment;
    public final SongItem song;
    public final int position;

    public SongLikeCallback(FragmentMesLikes fragment, SongItem song, int position) {
        this.fragment = fragment;
        this.song = song;
        this.position = position;
    }

    @Override
    public void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> response) {
        if (!((AtomicBoolean) fragment.viewLifecycleFlag.payload).get()) {
            return;
        }
        if (!(response.isSuccessful() && response.body() != null && response.body().isSuccess())) {
            FragmentMesLikes.addLikedSongAt(fragment, song, position);
        }
    }

    @Override
    public void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
        if (((AtomicBoolean) fragment.viewLifecycleFlag.payload).get()) {
            FragmentMesLikes.addLikedSongAt(fragment, song, position);
        }
    }
}
