/*
 * Toggles a short audio excerpt for one row of a TrackListAdapter through the adapter's
 * PlayerService. The adapter's playingPosition is the shared state: one int that names at most one
 * playing row. Each change repaints the old and new rows with PLAY_STATE_PAYLOAD, so only their
 * play state is rebound.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.BiosTracks;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

public final class BiosTrackClickListener implements View.OnClickListener {

    public final TrackListAdapter adapter;
    public final BiosTracks track;
    public final int position;

    public BiosTrackClickListener(TrackListAdapter adapter, BiosTracks track, int position) {
        this.adapter = adapter;
        this.track = track;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final PlayerService ps = adapter.playerService;
        // Without a bound service the click is ignored.
        if (ps == null) return;

        // Tapping the row that is already playing stops it and clears the position instead of
        // restarting it.
        if (position == adapter.playingPosition) {
            ps.stopExcerpt();
            int old = adapter.playingPosition;
            if (old != RecyclerView.NO_POSITION) {
                adapter.playingPosition = RecyclerView.NO_POSITION;
                adapter.notifyItemChanged(old, TrackListAdapter.PLAY_STATE_PAYLOAD);
            }
            return;
        }

        // A row with no mp3 URL only shows a notice, and any excerpt that is playing keeps
        // playing.
        if (track.getMp3Url() == null || track.getMp3Url().isEmpty()) {
            if (adapter.rootView != null) {
                MiscUtils.showSnackbar(R.string.extrait_indisponible_pour_ce_titre, Snackbar.LENGTH_SHORT, adapter.rootView, adapter.rootView);
            }
            return;
        }

        // The old position is read before it is overwritten so that row can be repainted. For
        // example, with row 2 playing and row 5 tapped, old is 2, playingPosition becomes 5, and
        // rows 2 and 5 are both notified.
        int old = adapter.playingPosition;

        ps.stopExcerpt();

        adapter.playingPosition = position;

        if (old != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(old, TrackListAdapter.PLAY_STATE_PAYLOAD);
        }
        adapter.notifyItemChanged(position, TrackListAdapter.PLAY_STATE_PAYLOAD);

        // Both values are written before playExcerpt is called.
        ps.lastSavedPosition = 60_000L;
        ps.lastSavedDuration = 90_000L;
        ps.playExcerpt(position, track.getMp3Url());

        if (adapter.rootView != null) {
            // A null artist shows as empty text after the bullet.
            String artist = (track.getArtist() != null) ? track.getArtist() : "";
            Snackbar.make(
                    adapter.rootView,
                    ps.getString(R.string.vous_coutez_un_extrait_de) + track.getTitle() + " • " + artist,
                    Snackbar.LENGTH_LONG
            ).show();
        }
    }
}
