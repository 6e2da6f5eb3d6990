/*
 * Handles the play button of a liked song. A song with an MP3 URL is played through PlayerService.
 * Otherwise the cover pulses and a song details request is sent, with the row position handed to
 * the callback.
 */
package app.ui;

import android.view.View;
import android.view.animation.CycleInterpolator;

import app.ui2.SongDetailsCallback;

import com.talnodor.api.models.SongItem;
import com.talnodor.fragment.FragmentMesLikes;
import com.talnodor.player.PlayerService;


/**
 * Clic sur le bouton de lecture d'un titre aimé : lit le MP3 s'il existe,
 * sinon demande les détails du titre.
 */
public final class SongClickListener implements View.OnClickListener {

    public final LikedSongsAdapter.LikedSongViewHolder holder;
    public final SongItem song;
    public final PlayerService playerService;
    public final FragmentMesLikes fragment;

    public SongClickListener(LikedSongsAdapter.LikedSongViewHolder holder, SongItem song, PlayerService playerService, FragmentMesLikes fragment) {
        this.holder = holder;
        this.song = song;
        this.playerService = playerService;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SongItem song1 = this.song;
        if (song1.getMp3Url() != null && !song1.getMp3Url().isEmpty()) {
            PlayerService playerService = this.playerService;
            // When no service is set, a song with an MP3 URL does nothing on click.
            if (playerService != null) {
                playerService.playAudio(0, "radio", song1.getMp3Url());
            }
            return;
        }
        LikedSongsAdapter.LikedSongViewHolder holder = this.holder;
        // CycleInterpolator(1) runs one full sine cycle, so from scale 1 the cover grows to 1.1,
        // comes back, dips to 0.9 and ends at 1, all over 500 ms.
        holder.coverImage.animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(500)
                .setInterpolator(new CycleInterpolator(1))
                .start();
        // Read at click time, and it is -1 (NO_POSITION) if the row is no longer bound.
        int position = holder.getBindingAdapterPosition();
        FragmentMesLikes fragment = this.fragment;
        // Throws NullPointerException here if the fragment is null, before any request is built.
        fragment.getClass();
        // enqueue sends the request asynchronously and reports to SongDetailsCallback.
        // requireContext throws if the fragment is no longer attached.
        ResultMapper.getService()
                .getSongDetails("getSongDetails", song1.getTitle(), song1.getArtist(),
                        "API_KEY_PLACEHOLDER",
                        fragment.requireContext().getPackageName())
                .enqueue(new SongDetailsCallback(fragment, position));
    }
}
