/*
 * Shows one video full screen, using either an embedded YouTube page in a WebView or a Media3
 * ExoPlayer, chosen from the URL passed in the intent. onCreate hides the system bars, shows one
 * of the two views and hides the other, then starts playback. onPause, onResume and onDestroy then
 * pause, resume or free whichever of the player and WebView exist.
 */
package app.ui3;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.core2.YoutubeIdParser;

import com.talnodor.slywebradio.R;

/**
 * Gère la lecture vidéo fullscreen (YouTube WebView ou vidéo Media3).
 * Reçoit l'URL via Intent extra "video_url" et la position courante via "current_position".
 */
public class FullscreenVideoActivity extends AppCompatActivity {

    public ExoPlayer player;
    public PlayerView playerView;
    public WebView webView;
    public String videoUrl;
    public long startPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Plein écran immersif
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        insetsController.hide(7);

        setContentView(R.layout.activity_fullscreen_video);

        videoUrl = getIntent().getStringExtra("video_url");
        // Defaults to 0, so a missing extra starts the stream from its beginning.
        startPosition = getIntent().getLongExtra("current_position", 0);

        playerView = findViewById(R.id.fs_player_view);
        webView = findViewById(R.id.fs_web_view);

        // Without a URL, both views keep their layout state and the activity stays open with
        // nothing playing.
        if (videoUrl == null) return;

        // This is a plain substring match: any URL containing either host string anywhere takes
        // the WebView path.
        boolean isYoutube = videoUrl.contains("youtube.com") || videoUrl.contains("youtu.be");
        if (isYoutube) {
            playerView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new WebViewClient());
            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setDomStorageEnabled(true);
            String videoId = YoutubeIdParser.parseVideoId(videoUrl);
            // An unparsable YouTube link closes the screen instead of loading an embed with no id.
            if (videoId == null) { finish(); return; }
            String html = "<html><body style='margin:0;background:black;'>"
                + "<iframe width='100%' height='100%' src='https://www.youtube.com/embed/"
                + videoId + "?autoplay=1&playsinline=1' frameborder='0' "
                + "allow='autoplay; encrypted-media; picture-in-picture' allowfullscreen></iframe>"
                + "</body></html>";
            // Giving a base URL makes the inline page load with the YouTube site as its origin
            // instead of an opaque data origin.
            webView.loadDataWithBaseURL("https://www.youtube.com/", html, "text/html", "utf-8", null);
        } else {
            webView.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            player = new ExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
            player.setMediaItem(MediaItem.fromUri(videoUrl));
            // The seek is issued before prepare so playback begins at the passed position;
            // startPosition is ignored on the YouTube path.
            player.seekTo(startPosition);
            player.prepare();
            player.play();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) player.release();
        if (webView != null) webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // ExoPlayer is only paused here; onResume does not restart it, so it stays paused after
        // the user returns.
        if (player != null) player.pause();
        // The WebView is resumed again in onResume.
        if (webView != null) webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }
}
