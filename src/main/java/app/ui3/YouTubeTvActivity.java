/*
 * Plays a configured YouTube video in landscape with the system bars hidden, and stops the radio
 * player service when it opens. onCreate extracts a video id from the youtube_url_tv preference.
 * With no id, it starts the default radio stream and finishes. Otherwise it tries the YouTube app
 * and falls back to an embedded player in a WebView. For the embed, a six-minute TimeoutTask is
 * posted on timeoutHandler. It is cancelled in onStop, onDestroy and playRadioAndFinish, and
 * restarted in onRestart.
 */
package app.ui3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import config.AppConfig2;
import app.ui2.ActionClickListener4;
import app.core2.MainThreadHandler;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YouTubeTvActivity extends AppCompatActivity {

    /**
     * Stays null unless the embed path ran, which is how onRestart and onDestroy know the embed
     * was used.
     */
    public WebView webView;
    public TimeoutTask timeoutTask;
    public MainThreadHandler timeoutHandler = new MainThreadHandler();

    public final void playRadioAndFinish() {
        // Cancels any pending timeout so it cannot fire after the radio has been started.
        timeoutHandler.removeCallbacks(timeoutTask);
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("com.talnodor.action.PLAY");
        intent.putExtra("extra_url", AppConfig2.defaultStreamUrl());
        intent.putExtra("extra_content_type", "radio");
        startService(intent);
        finish();
    }

    public final void loadYoutubeEmbed(String videoId) {
        webView = findViewById(R.id.youtubeWebView);
        // The query string asks for autoplay, visible controls and no fullscreen button.
        String embedUrl = "https://www.youtube.com/embed/" + videoId +
                "?autoplay=1&controls=1&fs=0&modestbranding=1&rel=0";

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the embed player, and the user-gesture
        // requirement is lifted so autoplay can start without a tap.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // A plain WebViewClient keeps page loads inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(embedUrl);
    }

    public final void startTimeout() {
        // The old task is removed from the old handler before the handler is replaced, so at most
        // one timeout stays pending.
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler = new MainThreadHandler();
        timeoutTask = new TimeoutTask(this, 1);  // 360000 ms -> 6 minutes
        timeoutHandler.postDelayed(timeoutTask, 6 * 60 * 1000);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_youtube_tv);
        Window window = getWindow();

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        View view = getWindow().getDecorView();
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, view);
        // The mask 7 covers the status bars, navigation bars and caption bar (1, 2 and 4), so all
        // system bars hide; a swipe shows them briefly.
        insetsController.hide(7);
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        Intent stopIntent = new Intent(this, PlayerService.class);
        stopIntent.setAction("com.talnodor.action.STOP");
        // The radio is stopped on entry so its audio does not play over the video.
        startService(stopIntent);

        View btnBack = findViewById(R.id.btnBack);
        if (btnBack != null) {
            btnBack.setOnClickListener(new ActionClickListener4(this, 9));
        }
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback2(this));

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("UserPreferences", MODE_PRIVATE);
        // An absent preference reads as empty, which leads to the radio fallback below.
        String youtubeUrl = prefs.getString("youtube_url_tv", "");

        String videoId = null;
        if (youtubeUrl != null && !youtubeUrl.isEmpty()) {
            // The lookbehind accepts watch, embed, short-link, /v/, /e/ and URL-encoded forms, and
            // the id runs until #, &, ? or a newline; for example, youtu.be/abc123?t=5 yields
            // abc123.
            Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*");
            Matcher matcher = pattern.matcher(youtubeUrl);
            if (matcher.find())
                videoId = matcher.group();
        }

        // An empty match, such as a URL ending right after watch?v=, counts as no id.
        if (videoId == null || videoId.isEmpty()) {
            Log.e("YouTubeTVActivity", "URL YouTube invalide ou vide : " + youtubeUrl);
            Toast.makeText(this, R.string.aucun_flux_youtube_configur_e, Toast.LENGTH_SHORT).show();
            playRadioAndFinish();
            return;
        }

        // Vérifier si l’app YouTube est installée
        boolean isYouTubeInstalled = true;
        try {
            getPackageManager().getPackageInfo("com.google.android.youtube", 0);
        } catch (PackageManager.NameNotFoundException e) {
            isYouTubeInstalled = false;
        }

        if (isYouTubeInstalled) {
            try {
                // The vnd.youtube URI together with setPackage targets only the YouTube app. If it
                // launches, the activity finishes with no timeout set; if it throws, control falls
                // through to the embed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
                intent.setPackage("com.google.android.youtube");
                startActivity(intent);
                finish();
                return;
            } catch (Exception ignored) {
                // en cas d’erreur, on passe à l’embed
            }
        }

        // Si pas d’app YouTube (ou échec du lancement) → on charge l’embed
        loadYoutubeEmbed(videoId);

        // Et on lance le timeout
        startTimeout();
    }

    @Override
    public final void onDestroy() {
        // The timeout is cancelled first, then the WebView is stopped and blanked before it is
        // destroyed.
        timeoutHandler.removeCallbacks(timeoutTask);
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Only the embed path sets webView, so the timeout restarts only while the embed is in
        // use. Because onStop cancelled the old one, a fresh six-minute count begins.
        if (webView != null) startTimeout();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the screen cancels the timeout, and onRestart starts a new one.
        timeoutHandler.removeCallbacks(timeoutTask);
    }
}
