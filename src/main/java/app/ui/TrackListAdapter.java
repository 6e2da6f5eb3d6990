/*
 * Lists an artist's tracks with cover, title and a play/pause button, showing the pause icon on
 * the row at playingPosition. Taps on the button go to a BiosTrackClickListener holding this
 * adapter, the track and the bound position. When only the playing row changes, rows can be
 * notified with PLAY_STATE_PAYLOAD so that just the icon is rebound instead of the whole row.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talnodor.api.models.BiosTracks;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.util.List;
import java.util.Objects;

public final class TrackListAdapter extends ListAdapter<BiosTracks, TrackListAdapter.TrackViewHolder> {

    /**
     * Identity token: a plain Object only equals itself, so payloads.contains matches only this
     * exact instance.
     */
    public static final Object PLAY_STATE_PAYLOAD = new Object();

    public static final TrackDiffCallback TRACK_DIFF = new TrackDiffCallback();

    public final PlayerService playerService;

    public final View rootView;

    /**
     * -1 means no row is playing, because no adapter position is negative.
     */
    public int playingPosition = -1;

    public TrackListAdapter(PlayerService playerService, View rootView) {
        super(TRACK_DIFF);
        this.playerService = playerService;
        this.rootView = rootView;
    }

    public static final class TrackViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;

        public TextView titleView;

        public ImageView playButton;

        public TrackViewHolder(View root) {
            super(root);
        }
    }

    static final class TrackDiffCallback extends DiffUtil.ItemCallback<BiosTracks> {

        @Override
        public boolean areContentsTheSame(BiosTracks old, BiosTracks nw) {
            return Objects.equals(old.getTitle(), nw.getTitle())
                && Objects.equals(old.getMp3Url(), nw.getMp3Url());
        }

        @Override
        public boolean areItemsTheSame(BiosTracks old, BiosTracks nw) {
            // The same item needs both URL and title to match, so retitling a track counts as a
            // removal plus an insertion rather than a change.
            return Objects.equals(old.getMp3Url(), nw.getMp3Url())
                && Objects.equals(old.getTitle(), nw.getTitle());
        }
    }

    @NonNull
    @Override
    public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist_track, parent, false);
        TrackViewHolder h = new TrackViewHolder(v);
        // Child views are looked up once here, when the holder is created, rather than on every
        // bind.
        h.cover = v.findViewById(R.id.img_track_cover);
        h.titleView = v.findViewById(R.id.tv_track_title);
        h.playButton = v.findViewById(R.id.btn_track_play);
        return h;
    }

    @Override
    public void onBindViewHolder(@NonNull TrackViewHolder holder, int position) {

        BiosTracks track = getItem(position);
        TextView titleView = holder.titleView;
        ImageView playButton = holder.playButton;

        titleView.setText(track.getTitle());

        MultiHandler.applyPlaceholder(
            Glide.with(holder.itemView.getContext())
                   .load(track.getCoverUrl())
                   .diskCacheStrategy(DiskCacheStrategy.ALL),
            R.drawable.placeholder_song
           )
           .error(R.drawable.placeholder_song)
           .thumbnail(0.2f)
           .into(holder.cover);

        playButton.setImageResource(
            position == playingPosition
            ? R.drawable.ic_pause
            : R.drawable.ic_play_arrow
        );

        // The listener receives the position at bind time along with the track.
        playButton.setOnClickListener(new BiosTrackClickListener(this, track, position));
    }

    @Override
    public void onBindViewHolder(
        @NonNull TrackViewHolder holder,
        int position,
        @NonNull List<Object> payloads
    ) {
        // An empty payload list means a full rebind through the two-argument method.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        // Partial rebind: only the play/pause icon changes.
        if (payloads.contains(PLAY_STATE_PAYLOAD)) {
            // Payloads other than PLAY_STATE_PAYLOAD change nothing in the row.
            boolean isPlaying = position == playingPosition;
            holder.playButton.setImageResource(
                isPlaying
                ? R.drawable.ic_pause
                : R.drawable.ic_play_arrow
            );
        }
    }
}
