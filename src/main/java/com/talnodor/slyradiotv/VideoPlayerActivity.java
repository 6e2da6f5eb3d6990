/*
 * Plays a single video, passed as the video_url intent extra, in an ExoPlayer shown through a
 * PlayerView. A missing or empty URL shows a toast and closes the screen without creating a
 * player. Playback pauses in onPause, resumes in onResume, and the player is released in
 * onDestroy. Each of these lifecycle methods checks the player for null, which covers the case
 * where none was created.
 */
package com.talnodor.slyradiotv;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.talnodor.slywebradio.R;

import app.ui2.ClickDispatcher6;

import app.ui3.BaseActivity;

public class VideoPlayerActivity extends BaseActivity {

    public ExoPlayer player;
    public PlayerView playerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        String videoUrl = getIntent().getStringExtra("video_url");
        playerView = findViewById(R.id.playerView);
        // RESIZE_MODE_FIT scales the video to fit inside the view and keeps its aspect ratio,
        // leaving bars where the proportions differ.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        findViewById(R.id.btnCloseVideo).setOnClickListener(new ClickDispatcher6(this, 8));

        if (videoUrl != null && !videoUrl.isEmpty()) {
            player = new ExoPlayer.Builder(this).build();
            playerView.setPlayer(player);

            // Message en cas d'erreur de lecture
            ExoPlayer finalPlayer = player;
            // A playback error only shows a toast, and the activity stays open.
            finalPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlayerError(PlaybackException error) {
                    Toast.makeText(VideoPlayerActivity.this, R.string.erreur_lors_de_la_lecture_vid_o, Toast.LENGTH_SHORT).show();
                }
            });

            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));
            player.setMediaItem(mediaItem);
            player.prepare();
            player.setPlayWhenReady(true);
        } else {
            Toast.makeText(this, R.string.vid_o_indisponible, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (player != null) {
            player.release();
            // Nulling the field keeps later lifecycle calls away from the released player.
            player = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (player != null) player.setPlayWhenReady(true);
    }
}
