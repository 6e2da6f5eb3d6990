/*
 * Runnable that sets the artist fragment's play button to a pause icon while playing and to a play
 * icon otherwise, so the swap can be posted to run later.
 */
package app.ui2;

import androidx.core.content.ContextCompat;

import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.slywebradio.R;

public final class ArtistPlayIconUpdater implements Runnable {
    public final BiosArtistFragment fragment;
    public final boolean playing;

    public ArtistPlayIconUpdater(final BiosArtistFragment fragment, final boolean playing) {
        this.fragment = fragment;
        this.playing = playing;
    }

    @Override
    public final void run() {
        BiosArtistFragment fragment = this.fragment;
        // requireContext throws if the fragment is detached when this runs.
        fragment.playFab.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), this.playing ? R.drawable.ic_pause : R.drawable.ic_play_arrow));
    }
}
