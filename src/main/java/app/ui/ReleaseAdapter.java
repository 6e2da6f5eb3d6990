/*
 * Shows paged releases as rows with cover, artist, title and a play/pause button, and plays a
 * preview window through PlayerService. The single shared state is playingPosition: togglePlayback
 * changes it and notifies the affected rows with PLAYBACK_PAYLOAD. The payload bind then redraws
 * only their icons, while a full bind redraws everything. Items are matched by audio URL plus
 * title. Each holder sends taps on its card and its button to one listener built with this
 * adapter.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Releases;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import app.session.SessionManager;
import app.ui3.NoInternetPrompt;

import java.util.List;
import java.util.Objects;

/**
 * RecyclerView adapter for the new releases carousel.
 * Plays audio previews through the PlayerService.
 */
public final class ReleaseAdapter extends PagingDataAdapter {

    /**
     * A plain Object compares by identity, so only this exact instance in the payload list
     * triggers the icon-only update.
     */
    public static final Object PLAYBACK_PAYLOAD = new Object();

    /**
     * May be null until setPlayerService is called; togglePlayback ignores taps while it is null.
     */
    public PlayerService playerService;
    /**
     * Adapter position of the row whose preview is playing, or -1 when none is.
     */
    public int playingPosition = -1;
    /**
     * Hosts the no-internet prompt context and the snackbars; when it is null, both are skipped.
     */
    public final View rootView;

    public ReleaseAdapter(PlayerService player, View rootView) {
        super(new DiffUtil.ItemCallback() {
            @Override
            public final boolean areItemsTheSame(Object oldObject, Object newObject) {
                Releases oldItem = (Releases) oldObject;
                Releases newItem = (Releases) newObject;
                // Same item means the same audio URL and title, compared null-safely.
                return Objects.equals(oldItem.getAudioUrl(), newItem.getAudioUrl())
                        && Objects.equals(oldItem.getTitle(), newItem.getTitle());
            }

            @Override
            public final boolean areContentsTheSame(Object oldObject, Object newObject) {
                Releases oldItem = (Releases) oldObject;
                Releases newItem = (Releases) newObject;
                // A row is redrawn when its artist, title or cover URL changes.
                return Objects.equals(oldItem.getArtist(), newItem.getArtist())
                        && Objects.equals(oldItem.getTitle(), newItem.getTitle())
                        && Objects.equals(oldItem.getImageUrl(), newItem.getImageUrl());
            }
        });
        this.playerService = player;
        this.rootView = rootView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_release, parent, false);
        return new ReleaseViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder raw, int position) {
        ReleaseViewHolder holder = (ReleaseViewHolder) raw;
        Releases release = (Releases) getItem(position);
        // getItem returns null for a placeholder page not yet loaded; the row is then left as it
        // is.
        if (release == null) return;

        // The icon is derived from playingPosition, so a recycled row never keeps another row's
        // pause icon.
        boolean isPlaying = (position == playingPosition);
        Context context = holder.itemView.getContext();

        holder.artistView.setText(release.getArtist() != null
                ? release.getArtist()
                : context.getString(R.string.release_unknown_artist));
        holder.titleView.setText(release.getTitle() != null ? release.getTitle() : "");
        holder.playButton.setImageResource(isPlaying ? R.drawable.ic_pause : R.drawable.ic_play_arrow);

        RequestBuilder cover =
                (RequestBuilder) Glide.with(holder.itemView.getContext())
                        .load(release.getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The same drawable is used as placeholder while loading and as the error image, so a
        // failed or missing URL still shows a cover.
        cover = (RequestBuilder) MultiHandler.applyPlaceholder(cover, R.drawable.placeholder_song);
        ((RequestBuilder) cover.error(R.drawable.placeholder_song))
                .thumbnail(0.2f)
                .into(holder.coverView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder raw, int position, List payloads) {
        ReleaseViewHolder holder = (ReleaseViewHolder) raw;
        // Empty payloads mean a full rebind through the two-argument method.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // Other payloads are ignored; with this marker only the icon changes and the cover is not
        // reloaded.
        if (payloads.contains(PLAYBACK_PAYLOAD)) {
            boolean isPlaying = (position == playingPosition);
            holder.playButton.setImageResource(isPlaying ? R.drawable.ic_pause : R.drawable.ic_play_arrow);
        }
    }

    /**
     * The service may connect after the adapter is built; previews use the latest one.
     */
    public void setPlayerService(PlayerService playerService) {
        this.playerService = playerService;
    }

    /**
     * Toggles playback for a release preview. Starts preview if not playing, stops if already playing.
     * Asks the user to reconnect first when no network is connected.
     */
    public void togglePlayback(Releases release, int position) {
        // Without a connection, a no-internet prompt is shown only for that context type, and it
        // retries this toggle afterwards. Otherwise the tap is dropped.
        if (!SessionManager.getInstance().connected) {
            // The prompt appears only if the root view's context is a FragmentActivity.
            if (rootView != null && rootView.getContext() instanceof FragmentActivity) {
                // The retry lambda keeps the same release and position and reruns the whole
                // toggle, including the connection check.
                NoInternetPrompt.show((FragmentActivity) rootView.getContext(), () -> togglePlayback(release, position));
            }
            return;
        }
        if (playerService == null) {
            return;
        }

        // Tapping the row that is already playing stops its preview and clears the state.
        if (position == playingPosition) {
            // Stop current playback
            playerService.stopExcerpt();
            int oldPosition = playingPosition;
            playingPosition = -1;
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition, PLAYBACK_PAYLOAD);
            }
        } else {
            // Start new preview
            String audioUrl = release.getAudioUrl();
            // With no audio URL, a snackbar is shown and the playing state is left untouched.
            if (audioUrl == null || audioUrl.isEmpty()) {
                if (rootView != null) {
                    MiscUtils.showSnackbar(R.string.snackbar_no_audio_available, -1, rootView, rootView);
                }
                return;
            }

            // The old position is saved before it is overwritten, so both rows get redrawn.
            // Example: with row 2 playing, tapping row 5 stops the preview, sets playingPosition
            // to 5 and notifies rows 2 and 5.
            int oldPosition = playingPosition;
            playerService.stopExcerpt();
            playingPosition = position;

            if (oldPosition != -1) {
                notifyItemChanged(oldPosition, PLAYBACK_PAYLOAD);
            }
            notifyItemChanged(position, PLAYBACK_PAYLOAD);

            // Preview window from 50 s to 80 s
            playerService.lastSavedPosition = 50000L;
            // Both window fields are assigned before playExcerpt is called; the values are in
            // milliseconds.
            playerService.lastSavedDuration = 80000L;
            playerService.playExcerpt(position, audioUrl);

            // Show snackbar feedback
            if (rootView != null) {
                String artist = release.getArtist() != null ? release.getArtist() : "";
                // A null artist becomes an empty string, while the title is concatenated as it is.
                String message = playerService.getString(R.string.vous_coutez_un_extrait_de)
                        + release.getTitle() + " • " + artist;
                // A duration of 0 is Snackbar.LENGTH_SHORT.
                Snackbar.make(rootView, message, 0).show();
            }
        }
    }

    public static final class ReleaseViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverView;
        public final TextView artistView;
        public final TextView titleView;
        public final ImageButton playButton;

        public ReleaseViewHolder(View itemView, ReleaseAdapter adapter) {
            super(itemView);
            this.coverView = itemView.findViewById(R.id.coverImageView);
            this.artistView = itemView.findViewById(R.id.artistTextView);
            this.titleView = itemView.findViewById(R.id.titleTextView);
            this.playButton = itemView.findViewById(R.id.btnPlayToggle);
            // One listener, built with kind 1, this holder and the adapter, serves both the card
            // and the play button, so both taps take the same path.
            View.OnClickListener listener = new DedicaceClickListener(1, this, adapter);
            itemView.findViewById(R.id.releaseCard).setOnClickListener(listener);
            playButton.setOnClickListener(listener);
        }
    }
}
