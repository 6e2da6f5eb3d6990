/*
 * Plays a configured Twitch channel in landscape full screen and hands back to radio playback when
 * no channel is set. On creation it stops the radio service and derives a channel name from the
 * saved twitch_url preference. It then opens the Twitch app if it is installed, or else loads
 * Twitch's embeddable player in a WebView. The embedded path also starts a main-thread task that
 * reposts itself every six minutes. onStop cancels that task, onRestart restarts it only when the
 * WebView was loaded, and onDestroy cancels it and tears down the WebView.
 */
package com.talnodor.slyradiotv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import config.AppConfig2;

import app.ui2.OnClickDispatcher;


import app.ui3.BaseActivity;

import app.ui3.BackPressCallback;

import app.core2.MainThreadHandler;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class TwitchActivity extends BaseActivity {

    public WebView webView;

    // Variables du keep-alive périodique
    public MainThreadHandler keepAliveHandler;
    public Runnable keepAliveTask;
    private static final int DEFAULT_VALUE = 6; // 6 minutes

    // ============================ LECTURE RADIO ============================
    public final void playRadio() {
        // The repeating task is cancelled before the service is started and the activity finishes.
        if (keepAliveHandler != null && keepAliveTask != null) keepAliveHandler.removeCallbacks(keepAliveTask);
        // The PLAY intent carries the default stream URL and a content type of radio, and finish
        // then closes this screen right after the service is started.
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("com.talnodor.action.PLAY");
        intent.putExtra("extra_url", AppConfig2.defaultStreamUrl());
        intent.putExtra("extra_content_type", "radio");
        startService(intent);
        finish();
    }
    // ========================================================================

    // ================== LECTEUR INTÉGRÉ (IFRAME) ==================
    // region Diffusion logique
    public final void loadEmbeddedPlayer(String channel) {
        // This assigns the webView field, which onRestart and onDestroy check for null to tell
        // whether the embedded player was used.
        webView = findViewById(R.id.twitchWebView);
        // autoplay=true and muted=false ask the player to start at once with sound.
        String embedUrl = "https://player.twitch.tv/?channel=" + channel + "&parent=embedsite.example&autoplay=true&muted=false";

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lifting the gesture requirement lets that autoplay start without a tap on the page.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(embedUrl);
    }

    /**
     * Planifie une tâche qui se replanifie elle-même toutes les 6 minutes.
     */
    public final void startKeepAlive() {
        // Removing the old task first means that calling this again leaves a single pending
        // repost.
        if (keepAliveHandler != null && keepAliveTask != null) keepAliveHandler.removeCallbacks(keepAliveTask);
        keepAliveHandler = new MainThreadHandler();
        keepAliveTask = new Runnable() {
            @Override
            public void run() {
                if (keepAliveHandler != null) {
                    keepAliveHandler.postDelayed(this, DEFAULT_VALUE * 60_000L);
                }
            }
        };
        // DEFAULT_VALUE * 60_000L gives 6 × 60,000 = 360,000 ms, computed as a long.
        keepAliveHandler.postDelayed(keepAliveTask, DEFAULT_VALUE * 60_000L);
    }
    // endregion
    // ========================================================================

    // ================== CYCLE DE VIE ==================
    // region Pipeline du cycle de vie
    @Override
    public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_twitch);
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, decorView);
            // Cacher les barres système
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
            windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            Intent stopIntent = new Intent(this, PlayerService.class);
            stopIntent.setAction("com.talnodor.action.STOP");
            // Radio playback is stopped before any video, including on the path that later calls
            // playRadio.
            startService(stopIntent);
            ImageButton btnBack = findViewById(R.id.btnBack);
            if (btnBack != null) btnBack.setOnClickListener(new OnClickDispatcher(this, 9));

            getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this));

            SharedPreferences prefs = getApplicationContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            String inputUrl = prefs.getString("twitch_url", "");
            String detectedChannel = "";

            if (inputUrl != null && !inputUrl.isEmpty()) {
                detectedChannel = inputUrl.replace("https://", "")
                        .replace("http://", "")
                        .replace("www.", "")
                        .replace("twitch.tv/", "")
                        .replace("/", "")
                        .trim();
            }

            // An empty preference, or a URL that reduces to nothing, shows a toast and returns to
            // the radio.
            if (detectedChannel.isEmpty()) {
                Toast.makeText(this, R.string.aucune_chaine_twitch_configur_e, Toast.LENGTH_SHORT).show();
                playRadio();
                return;
            }

            try {
                // getPackageInfo throws NameNotFoundException when the Twitch app is absent, which
                // selects the embedded player below.
                getPackageManager().getPackageInfo("tv.twitch.android.app", 0);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("twitch://stream/" + detectedChannel));
                    intent.setPackage("tv.twitch.android.app");
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    loadEmbeddedPlayer(detectedChannel);
                    startKeepAlive();
                }
            } catch (PackageManager.NameNotFoundException e) {
                loadEmbeddedPlayer(detectedChannel);

                startKeepAlive();

            }

    }

    @Override
    public final void onDestroy() {
        // Arrêt du keep-alive
        if (keepAliveHandler != null && keepAliveTask != null) keepAliveHandler.removeCallbacks(keepAliveTask);
        if (webView != null) {
            webView.stopLoading();
            // Loading about:blank replaces the player page before the WebView is destroyed.
            webView.loadUrl("about:blank");
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Relance le keep-alive si le lecteur intégré est chargé
        if (webView != null) startKeepAlive();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Arrêt du keep-alive
        if (keepAliveHandler != null && keepAliveTask != null) keepAliveHandler.removeCallbacks(keepAliveTask);
    }
    // endregion
}
