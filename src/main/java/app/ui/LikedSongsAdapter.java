/*
 * Lists liked songs with their title, artist and cover, and gives each row a play button handled
 * by SongClickListener. Songs arrive through updateSongs, which copies them before calling
 * submitList. DiffUtil treats a song as the same item, and as unchanged, when its title and artist
 * match. The playerService field and the owning fragment are handed to each button's listener at
 * bind time.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.button.MaterialButton;
import com.talnodor.api.models.SongItem;
import com.talnodor.fragment.FragmentMesLikes;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;


import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Adaptateur de la liste des titres aimés.
 */
public final class LikedSongsAdapter extends ListAdapter<SongItem, LikedSongsAdapter.LikedSongViewHolder> {

    public final FragmentMesLikes fragment;

    /**
     * Read at bind time and captured by each play button's listener, so rows bound before it is
     * set keep a null service until they are bound again.
     */
    public PlayerService playerService;

    public LikedSongsAdapter(FragmentMesLikes fragment) {
        super(new DiffUtil.ItemCallback<SongItem>() {
            // Même titre et même artiste
            @Override
            public boolean areItemsTheSame(@NonNull SongItem song1, @NonNull SongItem song2) {
                // Two entries with the same title and artist count as one item, even if their
                // cover or MP3 differ.
                if (!Objects.equals(song1.getTitle(), song2.getTitle())) {
                    return false;
                }
                return Objects.equals(song1.getArtist(), song2.getArtist());
            }

            @Override
            public boolean areContentsTheSame(@NonNull SongItem song1, @NonNull SongItem song2) {
                // Uses the same test as the identity check, so a changed cover or MP3 URL alone
                // never redraws a row.
                if (!Objects.equals(song1.getTitle(), song2.getTitle())) {
                    return false;
                }
                return Objects.equals(song1.getArtist(), song2.getArtist());
            }
        });

        this.fragment = fragment;
    }

    @NonNull
    @Override
    public LikedSongViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.item_liked_song,
                        parent,
                        false
                );

        return new LikedSongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull LikedSongViewHolder holder,
            int position
    ) {

        SongItem song = getItem(position);
        PlayerService playerService = this.playerService;
        // A null title or artist is shown as empty text.
        holder.title.setText(song.getTitle() != null ? song.getTitle() : "");
        holder.artist.setText(song.getArtist() != null ? song.getArtist() : "");

        ((RequestBuilder<Drawable>) MultiHandler.applyPlaceholder(
                Glide.with(holder.itemView)
                        .load(song.getCoverUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL),
                R.drawable.placeholder_song))
                .error(R.drawable.placeholder_song)
                .centerCrop()
                .into(holder.coverImage);
        // The listener captures this row's song, service and fragment, so a click acts on the song
        // bound at that moment.
        holder.playButton.setOnClickListener(new SongClickListener(holder, song, playerService, fragment));
    }

    public void updateSongs(List<SongItem> songs) {
        // A fresh copy is submitted each time because ListAdapter ignores a list that is the same
        // instance as its current one. A null argument clears the list.
        submitList(songs != null ? new ArrayList<>(songs) : new ArrayList<>());
    }

    public static final class LikedSongViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final TextView artist;
        public final ImageView coverImage;
        public final MaterialButton playButton;

        public LikedSongViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtTitle);
            artist = itemView.findViewById(R.id.txtArtist);
            coverImage = itemView.findViewById(R.id.imgCover);
            playButton = itemView.findViewById(R.id.btnPlay);
        }
    }
}
