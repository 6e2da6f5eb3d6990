package app.ui3;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.ChatActivity;
import com.talnodor.slywebradio.R;

/**
 * Mini player of the chat screen: follows what the radio plays (PlayerStateStore) with its title,
 * artist and cover, read as PlayerStateStore.update stores them (id, title, artist). A null state
 * or a screen being closed changes nothing.
 */
public final class PlayerInfoObserver implements Observer {
    public final ChatActivity activity;

    public PlayerInfoObserver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        PlayerService.NowPlaying nowPlaying = (PlayerService.NowPlaying) value;
        ChatActivity act = this.activity;
        if (nowPlaying == null || act.isFinishing() || act.isDestroyed()) return;
        if (act.miniTitle != null) act.miniTitle.setText(nowPlaying.id);
        if (act.miniArtist != null) act.miniArtist.setText(nowPlaying.title);
        if (act.miniCover != null) {
            if (nowPlaying.artist.isEmpty()) {
                act.miniCover.setImageResource(R.drawable.logoradio);
            } else {
                Glide.with(act).load(nowPlaying.artist).placeholder(R.drawable.logoradio).error(R.drawable.logoradio).circleCrop().into(act.miniCover);
            }
        }
    }
}
