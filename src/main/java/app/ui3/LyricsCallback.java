/*
 * Callback that, once it gets a URL, reports a lyrics visit for one track as an audience event,
 * using the artist and title captured at construction.
 */
package app.ui3;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.audience.ImmersiveController;
import okhttp3.OkHttpClient;

public final class LyricsCallback implements MainActivity.LikeCountCallback {
    public final MainActivity activity;
    public final String artist;
    public final String title;

    public LyricsCallback(MainActivity activity, String artist, String title) {
        this.activity = activity;
        this.artist = artist;
        this.title = title;
    }

    @Override
    public final void accept2(String url) {
        OkHttpClient client = MainActivity.httpClient;
        // The label is the localized lyrics-visit string formatted with artist then title. The
        // last argument joins both as "artist ||| title".
        ImmersiveController.sendAudienceEvent(
                url,
                activity.getString(R.string.audience_action_lyrics_visit, new Object[]{this.artist, this.title}),
                "ic_lyrics",
                0,
                this.artist + " ||| " + this.title);
    }
}
