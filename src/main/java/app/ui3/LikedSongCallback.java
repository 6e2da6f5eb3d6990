package app.ui3;

import com.talnodor.slyradiotv.LikeCallback;
import com.talnodor.slyradiotv.MainActivity;

import app.ui.ResultMapper;

/**
 * Once MainActivity knows the server user id, asks whether the playing song (artist, title) is
 * among the user's liked songs ("checkLikedSong", answer LikedSongResponse.liked). LikeCallback
 * then applies the heart state, only if the player still shows the page it was asked for.
 */
public final class LikedSongCallback implements MainActivity.LikeCountCallback {
    public final MainActivity activity;
    public final String artist;
    public final String title;
    public final int page;

    public LikedSongCallback(MainActivity activity, String artist, String title, int page) {
        this.activity = activity;
        this.artist = artist;
        this.title = title;
        this.page = page;
    }

    @Override
    public final void accept2(String userId) {
        ResultMapper.getService().likeSong("checkLikedSong", userId, title, artist, "YOUR_API_KEY")
                .enqueue(new LikeCallback(activity, userId, title, artist, page));
    }
}
