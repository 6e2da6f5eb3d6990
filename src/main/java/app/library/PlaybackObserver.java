/*
 * LiveData observer whose behaviour is chosen by kind. Kind 0 watches a Boolean playing value in
 * PlayerService and restarts a stream that stopped on a network error. Any other kind receives
 * NowPlaying values in MainActivity and refreshes the now-playing texts and images. The owner is
 * cast to the class that matches the kind, so pairing a kind with the wrong owner fails with
 * ClassCastException.
 */
package app.library;

import android.content.ContextWrapper;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;

import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

// LiveData observer shared by PlayerService (kind 0) and MainActivity (other kinds).
public final class PlaybackObserver implements Observer {
    public final int kind;
    public final ContextWrapper owner;

    public PlaybackObserver(ContextWrapper owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                PlayerService ps = (PlayerService) owner;
                Boolean playing = (Boolean) value;
                // Recovery happens only on a true value while the network-error flag is set, for a
                // live stream in a running service. The flag is cleared first, so later true
                // values do not prepare the player again.
                if (Boolean.TRUE.equals(playing) && ps.networkErrorStop && !ps.destroyed && !ps.isPodcast && ps.player != null) {
                    ps.networkErrorStop = false;
                    ps.player.prepare();
                    ps.player.play();
                }
                return;
            }
            default: {
                MainActivity activity = (MainActivity) owner;
                PlayerService.NowPlaying np = (PlayerService.NowPlaying) value;
                if (np == null) return;
                String artistName = np.artist;
                // While the cover background is active, the whole update is skipped, including the
                // title and artist change.
                if (activity.coverBackgroundActive) return;
                activity.updateNowPlaying(np.id, np.title, artistName);
                String showName = np.subtitle;
                // Fields are remapped: subtitle becomes the show title in artistText2, excerpt
                // becomes the description in nextArtistText, and the artist value is loaded as an
                // image into castIcon and squareCoverView.
                String coverUrl = np.excerpt;
                String imageUrl = np.imageUrl;
                String showTitle = MainActivity.trimOrEmpty(showName);
                String showDesc = MainActivity.trimOrEmpty(coverUrl);
                if (activity.artistText2 != null) {
                    MainActivity.animateTextChange(activity.artistText2, showTitle);
                }
                if (activity.nextArtistText != null) {
                    MainActivity.animateTextChange(activity.nextArtistText, showDesc);
                }
                ImageView iv = (ImageView) activity.findViewById(R.id.artistImageView);
                // imageUrl and artistName must be non-null. An empty value skips the load, so the
                // previous image stays.
                if (iv != null && !imageUrl.isEmpty()) {
                    Glide.with(activity).load(imageUrl).into(iv);
                }
                if (activity.castIcon != null && !artistName.isEmpty()) {
                    Glide.with(activity).load(artistName).into(activity.castIcon);
                }
                if (activity.squareCoverView != null && !artistName.isEmpty()) {
                    Glide.with(activity).load(artistName).into(activity.squareCoverView);
                }
                return;
            }
        }
    }
}
