/*
 * Plays one video full screen with a Media3 ExoPlayer and without the built-in controller. The
 * source comes from the extra_video_url intent extra, with a fixed sample video used when it is
 * missing or empty. Touches on the player view go through a GestureDetector: a single tap toggles
 * play and pause, and a double tap in the outer 35% of either side seeks 10 s and flashes a hint.
 * The back button fades in, and each interaction reschedules hideControlsTask 1.5 s later through
 * the shared handler. The player is built in onStart and released in onStop above API 23, or in
 * onResume and onPause otherwise, and it loops by seeking to 0 when playback ends.
 */
package com.talnodor.slyradiotv;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ClickHandler;

import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.talnodor.slywebradio.R;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import app.ui2.TaskRunnable2;
import app.ui2.TaskRunnable4;

import app.ui3.GestureTouchListener;
import app.ui3.ActionRunnable2;

import app.core2.MainThreadHandler;

import anim.ViewEndRunnable;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class TheScrollingActivity extends AppCompatActivity {

    // Flag UI par défaut.
    public static final int DEFAULT_FLAG = (
            View.SYSTEM_UI_FLAG_VISIBLE
    );

    // Valeur de durée inconnue renvoyée par le lecteur
    private static final long TIME_UNSET = -9223372036854775807L;

    public ProgressBar loadingBar;

    public PlayerView playerView;
    public TextView seekLeftHint;
    public TextView seekRightHint;
    public ImageButton backButton;
    public ExoPlayer player;
    /**
     * Null when the intent carries no such extra; initializePlayer then falls back to its built-in
     * sample source.
     */
    public String videoUrl;

    // Handler du masquage automatique du bouton retour
    public final MainThreadHandler handler = new MainThreadHandler();
    /**
     * A single stored instance, so that removeCallbacks can cancel exactly the post that is
     * pending; a fresh instance per call would never match it.
     */
    public final TaskRunnable2 hideControlsTask = new TaskRunnable2(this, 5);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_the_scrolling);


        playerView        = findViewById(R.id.player_view);
        loadingBar        = findViewById(R.id.progress);
        backButton        = findViewById(R.id.btn_back);
        seekLeftHint      = findViewById(R.id.seek_left_hint);
        seekRightHint     = findViewById(R.id.seek_right_hint);

        videoUrl = getIntent() != null
                ? getIntent().getStringExtra("extra_video_url")
                : null;

        // Désactive le contrôleur natif Media3.
        playerView.setUseController(false);
        // Keeps the display awake while the player view is shown.
        playerView.setKeepScreenOn(true);

        // Bouton retour
        backButton.setOnClickListener(new ClickHandler(this, 11));

        // Animation fade-in du bouton retour
        backButton.setAlpha(0f);
        // Fades the back button in from fully transparent over 300 ms before its end action runs.
        backButton.animate()
                .alpha(1f)
                .setDuration(300)
                .withEndAction(new TaskRunnable4(this, 2))
                .start();

        // Gestes : double-tap pour seek ±10s
        GestureDetector gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        TheScrollingActivity activity = TheScrollingActivity.this;
                        if (activity.player == null) return false;
                        float x = e.getX();
                        int width = activity.playerView.getWidth();
                        // Returns false while the view has no measured width, so no seek zone can
                        // be computed.
                        if (width <= 0) return false;

                        // On a 1000 px wide view, x ≤ 350 seeks back and x ≥ 650 seeks forward. A
                        // double tap in the middle 30% only shows the back button, but the event
                        // is still consumed.
                        if (x <= width * 0.35f) {
                            seekBy(activity, -10_000);
                            showSeekHint(activity, activity.seekLeftHint);
                        } else if (x >= width * 0.65f) {
                            seekBy(activity, 10_000);
                            showSeekHint(activity, activity.seekRightHint);
                        }
                        showBackButtonTemporarily(activity);
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        TheScrollingActivity activity = TheScrollingActivity.this;
                        if (activity.player != null) {
                            // A null player, for example after release, makes the tap only show
                            // the back button.
                            if (activity.player.isPlaying()) activity.player.pause();
                            else activity.player.play();
                        }
                        showBackButtonTemporarily(activity);
                        return true;
                    }
                }
        );

        // The detector only sees touches on the player view, which has its own controller turned
        // off.
        playerView.setOnTouchListener(new GestureTouchListener(gestureDetector));

        updateSystemBars();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Above API 23 the player lives from onStart to onStop; on 23 and below it is tied to
        // onResume and onPause instead.
        if (Build.VERSION.SDK_INT > 23) initializePlayer();
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateSystemBars();
        // Above API 23 this also rebuilds the player if it is null at resume; initializePlayer
        // returns early when one exists, so a second player is never created.
        if (Build.VERSION.SDK_INT <= 23 || player == null) initializePlayer();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT <= 23) {
            if (player != null) {
                player.release();
                // Set to null so the next initializePlayer call builds a new instance instead of
                // returning early.
                player = null;
            }
            // Cancels the pending hide post so it does not fire while the activity is in the
            // background.
            handler.removeCallbacks(hideControlsTask);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT > 23) {
            if (player != null) {
                player.release();
                player = null;
            }
            handler.removeCallbacks(hideControlsTask);
        }
    }

    /** Met à jour les barres système. */
    public final void updateSystemBars() {
        View contentRoot = findViewById(R.id.root_scrolling_activity);
        // Falls back to the decor view when the layout has no root with that id.
        if (contentRoot == null) contentRoot = getWindow().getDecorView();

        Window window = getWindow();
        View targetView = contentRoot;
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, targetView);
        // Re-run from onResume so the bars are hidden again each time the activity returns to the
        // foreground.
        controller.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public final void initializePlayer() {
        // Guard that lets onStart and onResume both call this without creating a second player.
        if (player != null) return;

        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);

        String source = (videoUrl != null && !videoUrl.isEmpty())
                ? videoUrl
                : "https://storage.googleapis.com/exoplayer-test-media-1/mp4/frame-counter-one-hour.mp4";

        player.setMediaItem(MediaItem.fromUri(source));
        // playWhenReady is set before prepare, so playback starts as soon as the first data is
        // ready.
        player.setPlayWhenReady(true);
        player.prepare();

        player.addListener(new Player.Listener() {
            @Override
            public final void onPlaybackStateChanged(int state) {
                TheScrollingActivity activity = TheScrollingActivity.this;
                if (state == 2) {
                    // Buffering : montrer le spinner
                    setLoadingVisible(activity, true);
                } else if (state == 3) {
                    // Prêt : cacher le spinner
                    setLoadingVisible(activity, false);
                    showBackButtonTemporarily(activity);
                } else if (state == 4) {
                    // Fin de lecture : retour au début puis relance
                    activity.player.seekTo(activity.player.getCurrentMediaItemIndex(), 0L);
                    activity.player.play();
                }
                // L'état IDLE est ignoré.
            }
        });

    }

    public static void setLoadingVisible(TheScrollingActivity activity, boolean visible) {
        ProgressBar loadingBar = activity.loadingBar;
        if (loadingBar == null) return;
        if (visible) {
            loadingBar.setVisibility(View.VISIBLE);
            // Made visible first, then faded to full opacity over 150 ms.
            activity.loadingBar.animate().alpha(1f).setDuration(150).start();
        } else {
            loadingBar.animate()
                    .alpha(0f)
                    .setDuration(150)
                    .withEndAction(new ActionRunnable2(activity, 0))
                    .start();
        }
    }

    /** Affiche brièvement l'indication de déplacement dans la vidéo. */
    public static void showSeekHint(TheScrollingActivity activity, TextView hint) {
        if (hint == null) return;
        // Cancelling the running animation lets a rapid second double tap restart the hint from
        // alpha 0.
        hint.animate().cancel();
        hint.setAlpha(0f);
        hint.setVisibility(View.VISIBLE);
        hint.animate()
                .alpha(1f)
                .setDuration(120)
                .withEndAction(new ViewEndRunnable(hint, 4))
                .start();
    }

    public static void seekBy(TheScrollingActivity activity, long ms) {
        ExoPlayer player = activity.player;
        if (player == null) return;
        long current    = player.getCurrentPosition();
        long duration   = activity.player.getDuration();
        long target     = current + ms;

        // A known duration clamps both ends. At 5 s, a seek of -10 s targets 0; 5 s before the
        // end, +10 s targets the duration. With an unset duration only the lower bound applies.
        if (duration != TIME_UNSET) {
            if (target < 0) target = 0;
            if (target > duration) target = duration;
        } else {
            if (target < 0) target = 0;
        }
        activity.player.seekTo(target);
    }

    /**
     * Affiche le bouton retour puis le masque après 1.5s.
     * Utilise un Runnable stocké (hideControlsTask) pour pouvoir être annulé.
     */
    public static void showBackButtonTemporarily(TheScrollingActivity activity) {
        // Annule le masquage automatique planifié
        activity.handler.removeCallbacks(activity.hideControlsTask);

        // Si le bouton est invisible ou partiellement transparent → l'afficher
        if (activity.backButton.getAlpha() < 1f) {
            // Animates only when the button is not fully opaque, so repeated taps do not restart a
            // finished fade.
            activity.backButton.animate()
                    .alpha(1f)
                    .setDuration(150)
                    .start();
        }

        // Planifier le masquage dans 1.5s
        activity.handler.removeCallbacks(activity.hideControlsTask);
        // Each interaction pushes the hide back to 1500 ms after the latest tap.
        activity.handler.postDelayed(activity.hideControlsTask, 1500);
    }
}
