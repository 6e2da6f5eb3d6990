package com.talnodor.slyradiotv;
import app.ui.SearchResultAdapter;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.library.PlayerHolder;
import app.library.RadioStation;

import app.chat2.q_2;
import app.chat2.r_2;
import app.chat2.z5_2;

import app.ui3.ActionRunnable;
import common.BaseActivity;
import app.ui3.FlipToStopListener;
import app.ui3.LoginPrompt;
import app.ui3.PrefChangeListener;

import p4.u_2;
import p4.v_2;
import app.core2.AppConfigManager;
import app.core2.MainThreadHandler;
import app.core2.ReduceMotionChecker;
import app.core2.SessionTracker;
import core.ThrottleGate;

import auth.SessionManager;
import config.AppConfig2;
import navigation.NavigationHelper;
import panel.PanelExpandRunnable;
import connection.ConnectTask;

public class MainActivity extends BaseActivity {

    // --- Composants UI & Services ---
    public ObjectAnimator artworkSpinAnimator;
    public PlayerView playerView;
    public PlayerHolder mediaController;
    public v_2 mediaBrowser;
    public View mainView;
    public TextToSpeech textToSpeech;
    public SensorManager sensorManager;
    public Sensor motionSensor;
    public FlipToStopListener motionListener;
    public ImageView artworkImage;
    public ImageView backgroundImage;
    public q_2 mediaController2;
    public r_2 bioNavigator;
    public ImageView castIcon2;
    public ImageButton playPauseButton;
    public PlayerService playerService;
    public ImageView thumbnailImage;
    public ImageView logoImage;
    public CountDownTimer sleepTimer;
    public z1.a_2 localBroadcastManager;
    public TextView titleText;
    public TextView artistText;
    public TextView artistNameText;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public SlidingUpPanelLayout slidingPanel2;
    public ViewPager viewPager;
    public RecyclerView recyclerView;
    public CoverPagerAdapter pagerAdapter;
    public SearchResultAdapter searchResultAdapter;
    public androidx.appcompat.app.b_2 drawerToggle;
    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;
    public RadioStation currentStation = null;
    public List<RadioStation> stationList = new ArrayList<>();

    // --- États ---
    public boolean isPlaying;
    public boolean isSensorEnabled;
    public boolean isEqualizerEnabled;
    public boolean isBassBoostEnabled;
    public boolean isNightMode;
    public boolean isSleepTimerActive;
    public boolean isCastConnected;

    // --- Handlers ---
    public final MainThreadHandler playPauseRequests;
    public final MainThreadHandler pauseStateObserver;
    public final MainThreadHandler metadataHandler;
    public final MainThreadHandler bufferingObserver;
    public final MainThreadHandler errorObserver;
    public final MainThreadHandler excerptHandler;
    public final MainThreadHandler liveDelayHandler;
    public final MainThreadHandler episodeHandler;
    public final MainThreadHandler networkStateStore;
    public final ExecutorService backgroundExecutor;
    public final PrefChangeListener connectivityChecker;
    public final RouteCallback mediaBrowserCallback;
    public final MetadataReceiver metadataReceiver;
    public final NetworkErrorReceiver networkErrorReceiver;
    public final SleepTimerReceiver sleepTimerReceiver;
    public final PodcastStatusReceiver podcastStatusReceiver;
    public final HashMap stateMap;
    public final HeadsetReceiver headsetReceiver;
    public long lastTapTime;
    public final VolumeReceiver audioVolumeReceiver;
    public final FocusRunnable audioFocusListener;

    @Override
    public final void onDestroy()  {
        // 1. Nettoyage Handlers
        try {
            // A null token removes every pending callback and message on each handler. All of
            // these share one try, so an exception skips the handlers after it.
            playPauseRequests.removeCallbacksAndMessages(null);
            pauseStateObserver.removeCallbacksAndMessages(null);
            metadataHandler.removeCallbacksAndMessages(null);
            bufferingObserver.removeCallbacksAndMessages(null);
            errorObserver.removeCallbacksAndMessages(null);
            excerptHandler.removeCallbacksAndMessages(null);
            liveDelayHandler.removeCallbacksAndMessages(null);
            episodeHandler.removeCallbacksAndMessages(null);
            networkStateStore.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {}

        // 2. Nettoyage Animations
        if (artworkSpinAnimator != null) try { artworkSpinAnimator.cancel(); } catch (Exception ignored) {}
        if (sleepTimer != null) sleepTimer.cancel();

        // 3. Nettoyage TTS & Executor
        if (textToSpeech != null) {
            try { textToSpeech.stop(); } catch (Exception ignored) {}
            try { textToSpeech.shutdown(); } catch (Exception ignored) {}
        }
        if (backgroundExecutor != null) {
            // shutdownNow interrupts running tasks and discards queued ones.
            try { backgroundExecutor.shutdownNow(); } catch (Exception ignored) {}
        }

        // 4. Unregister Receivers & Listeners
        if (isSensorEnabled) { try { unregisterReceiver(audioVolumeReceiver); } catch (Exception ignored) {} isSensorEnabled = false; }

        // 5. Libération ExoPlayer
        PlayerHolder pc = mediaController;
        if (pc != null) {
            // The view is detached from the player before both references are dropped.
            if (pc.playerView != null) { try { pc.playerView.setPlayer(null); } catch (Exception ignored) {} pc.playerView = null; }
            // The player reference is nulled even when stopping or releasing throws, so a
            // half-released player is never reused; the holder's mediaId is cleared on every path.
            if (pc.player != null) { try { if (pc.player.i0()) pc.player.stop(); pc.player.y(); pc.player.l1(); } catch (Exception ignored) {} pc.player = null; }
            pc.mediaId = null;
        }

        // 6. Libération Service (AdManager context)
        if (playerService != null && playerService.adManager != null && playerService.adManager.contextRef != null)
            playerService.adManager.contextRef.clear();

        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent)  {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // started the activity.
        setIntent(intent);
        if (intent != null && intent.getBooleanExtra("expand_panel", false) && slidingPanel2 != null) {
            // The panel expansion is posted instead of run inline, so it executes after
            // onNewIntent returns.
            slidingPanel2.post(new PanelExpandRunnable(this, 2));
        }
        handleShowIntent(intent);
        handleParticipationIntent(intent);
        handlePodcastIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // headsetReceiver is registered in onResume; unregistering one that is not registered
            // throws IllegalArgumentException, which is the case ignored here.
            unregisterReceiver(headsetReceiver);
        } catch (IllegalArgumentException ignored) {}
        if (sensorManager != null && motionListener != null) sensorManager.unregisterListener(motionListener);
        // Mise au repos du flux audio lorsque l'activité passe en arrière-plan.
        PlayerHolder pc = mediaController;
        if (pc != null && pc.player != null) {
            try { pc.player.d(); pc.player.e(0L); } catch (Exception ignored) {}
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshSleepTimer();

        if (navigationView != null) {

            View header = navigationView.h();
            if (header != null) header.setTag(false);
            setupNavigationHeader(navigationView, false);

            // Configuration dynamique des icônes du drawer
            View headerView = navigationView.h();
            if (headerView != null) {
                AppConfigManager config = AppConfigManager.getInstance(this);

                // 1. Cast Icon
                if (config.remoteConfig == null || config.remoteConfig.castIconVisible != 1) {
                    View castFrame = headerView.findViewById(R.id.ic_cast_frame);
                    if (castFrame != null) castFrame.setVisibility(View.GONE);
                }

                // 2. Tips Icon
                if (config.remoteConfig == null || config.remoteConfig.tipsButtonVisible != 1) {
                    View tipsFrame = headerView.findViewById(R.id.ic_tips_frame);
                    if (tipsFrame != null) tipsFrame.setVisibility(View.GONE);
                }

                // 3. Auth Frame (Connexion)
                if (config.remoteConfig == null || config.remoteConfig.drawerConnectLoginVisible != 1) {
                    View authFrame = headerView.findViewById(R.id.ic_authframe);
                    if (authFrame != null) authFrame.setVisibility(View.GONE);
                }
            }
            AppConfigManager configManager = AppConfigManager.getInstance(this);
            // The drawer header checks above read remoteConfig as it was before this load; only
            // the checks below see the reloaded values.
            configManager.loadConfig();

            boolean isAdVisible = configManager.remoteConfig != null && configManager.remoteConfig.searchIconVisible == 1;

            if (configManager.remoteConfig != null) {
                int castIconVisible = configManager.remoteConfig.castIconVisible;
            }

            // castIcon2 depends on searchIconVisible. It is only ever hidden here, never shown
            // again.
            if (castIcon2 != null && !isAdVisible) {
                 castIcon2.setVisibility(View.GONE);
            }

            // Visibilité du Snooze Timer selon la propriété 'sleeptimerVisible'
            AppConfigManager timerConfig = AppConfigManager.getInstance(this);
            if (timerConfig.remoteConfig == null || timerConfig.remoteConfig.sleeptimerVisible != 1) {
                View sleepContainer = findViewById(R.id.sleep_timer_container_min);
                if (sleepContainer != null) {
                    sleepContainer.setVisibility(View.GONE);
                }
            }
        }

        if (artistText != null && artistNameText != null) {
            String formcode = artistText.getText().toString();
            String format = artistNameText.getText().toString();
            // Stored credentials are checked only when artistText is not empty.
            if (!formcode.isEmpty()) checkStoredCredentials(formcode, format);
        }

        // 1. État via le Service
        if (playerService != null) { isPlaying = playerService.isPlaying(); setPlaybackState(isPlaying); }
        // 2. État Fallback (MediaController)
        else if (mediaController2 != null) { isPlaying = mediaController2.i0(); setPlaybackState(isPlaying); }
        // 3. Re-register Listeners
        try { registerReceiver(headsetReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION")); } catch (Exception e) { Log.e("Lifecycle", "Erreur register volumeReceiver", e); }
        // The motion listener is registered here and unregistered in onPause, so it is active only
        // while the activity is resumed.
        if (sensorManager != null && motionSensor != null && motionListener != null) sensorManager.registerListener(motionListener, motionSensor, SensorManager.SENSOR_DELAY_NORMAL);
        updateFeatureVisibility();
        refreshNavigationDrawer();
        refreshPlayerState();
    }

    @Override public final void onStart() { // NOSONAR
        super.onStart();
        z5_2 builder = new z5_2(this, new ComponentName(this, PlayerService.class));

        // Construction asynchrone du MediaController sur le looper courant
        Looper bg = g2.o0_2.s();
        r_2 handler = new r_2<>(bg);
        l4.a_2 listener = builder.a.f() ? new l4.a_2(new i2.j(this)) : null;
        q_2 c = new q_2(this, builder, Bundle.EMPTY, new l4.p_2(), bg, handler, listener);
        g2.o0_2.O(new Handler(bg), new ConnectTask(5, handler, c));
        bioNavigator = handler; handler.addListener(new com.google.android.material.timepicker.e_2(this, 2), h0.a_2.getMainExecutor(this));

        // This listener is paired with the unregister in onStop.
        x4.a_2.a(this).registerOnSharedPreferenceChangeListener(connectivityChecker);

        Intent serviceIntent = new Intent(this, PlayerService.class);

        if (localBroadcastManager == null) {
            this.localBroadcastManager = z1.a_2.a(this);
        }

        // These flags record only whether each receiver is registered: isSensorEnabled for
        // audioVolumeReceiver, isBassBoostEnabled for networkErrorReceiver, isNightMode for
        // metadataReceiver, isEqualizerEnabled for the route callback, isSleepTimerActive for
        // sleepTimerReceiver and isCastConnected for podcastStatusReceiver. Each is set only after
        // registration succeeds, so a failed attempt is retried on the next onStart, and onStop
        // clears each one to match.
        if (!isSensorEnabled && audioVolumeReceiver != null) {
            try { IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
                // On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so
                // broadcasts from other apps are not delivered to it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { registerReceiver(audioVolumeReceiver, filter, Context.RECEIVER_NOT_EXPORTED); } else { registerReceiver(audioVolumeReceiver, filter); }
                isSensorEnabled = true; }
            catch (Exception e) { e.getMessage();  }
        }

        // Erreurs réseau
        if (!isBassBoostEnabled && networkErrorReceiver != null) {
            try {
                z1.a_2.a(this).b(networkErrorReceiver, new IntentFilter("ACTION_NETWORK_ERROR_STOP"));
                isBassBoostEnabled = true;
            } catch (Exception e) {
                e.getMessage();
            }
        }

        // Métadonnées du player
        if (!isNightMode && metadataReceiver != null) {
            try { IntentFilter filter = new IntentFilter("com.talnodor.PLAYER_METADATA"); filter.addAction("PLAYER_METADATA"); filter.addAction("player.PROGRESS"); filter.addAction("com.talnodor.UPDATE_EXCERPT_UI"); filter.addAction("com.talnodor.ACTION_PLAYER_PREFS_CHANGED"); filter.addAction("player.LIVE_DELAY"); filter.addAction("player.EPISODE_ENDED");
                z1.a_2.a(this).b(metadataReceiver, filter); isNightMode = true; } catch (Exception e) { e.getMessage(); }
        }

        // Découverte des routes média
        if (mediaBrowser != null && mediaBrowserCallback != null && !isEqualizerEnabled) {
            try { java.util.ArrayList<String> cats = new java.util.ArrayList<>();
                if (!cats.contains("android.media.intent.category.LIVE_AUDIO")) cats.add("android.media.intent.category.LIVE_AUDIO");
                Bundle b = new Bundle(); b.putStringArrayList("controlCategories", cats);
                mediaBrowser.a(new u_2(b, cats), mediaBrowserCallback, 4); isEqualizerEnabled = true; } catch (Exception e) { e.getMessage(); }
        }

        // Fin du sleep timer
        if (!isSleepTimerActive && sleepTimerReceiver != null) {
            try { IntentFilter filter = new IntentFilter("ACTION_SLEEP_TIMER_FINISHED"); z1.a_2.a(this).b(sleepTimerReceiver, filter); isSleepTimerActive = true; } catch (Exception e) { e.getMessage(); }
        }
        // Changements de statut des podcasts
        if (!isCastConnected && podcastStatusReceiver != null) {
            try {
                IntentFilter filter = new IntentFilter("ACTION_PODCAST_STATUS_CHANGED");
                z1.a_2.a(this).b(podcastStatusReceiver, filter);
                isCastConnected = true;
            } catch (Exception e) { e.getMessage(); }
        }
    }

    @Override public final void onStop() { // NOSONAR
        PlayerHolder pc = mediaController;
        if (pc != null) {
            if (pc.player != null) {
                try { pc.player.stop(); } catch (Exception ignored) {}
            }
            pc.mediaId = null;
        }
        reportPlaybackProgress(false);
        if (mediaController2 != null) {
            q_2.S0(bioNavigator);
            mediaController2.R0();
            mediaController2 = null;
        }
        // A pending audioFocusListener run is removed so it cannot fire after the activity stops.
        playPauseRequests.removeCallbacks(audioFocusListener);

        // Unregister Receivers & Listeners
        if (isSensorEnabled) { try { unregisterReceiver(audioVolumeReceiver); } catch (Exception ignored) {} isSensorEnabled = false; }
        if (isBassBoostEnabled) { try { z1.a_2.a(this).d(networkErrorReceiver); } catch (Exception ignored) {} isBassBoostEnabled = false; }

        x4.a_2.a(this).unregisterOnSharedPreferenceChangeListener(connectivityChecker);
        if (mediaBrowser != null && isEqualizerEnabled) { try { mediaBrowser.i(mediaBrowserCallback); } catch (Exception ignored) {} isEqualizerEnabled = false; }
        if (isSleepTimerActive) { try { z1.a_2.a(this).d(sleepTimerReceiver); } catch (Exception ignored) {} isSleepTimerActive = false; }
        if (isCastConnected) { try { z1.a_2.a(this).d(podcastStatusReceiver); } catch (Exception ignored) {} isCastConnected = false; }
        if (isNightMode) { try { z1.a_2.a(this).d(metadataReceiver); } catch (Exception ignored) {} isNightMode = false; }

        super.onStop();
    }

    public final void startCoverRotation() {
        if (viewPager == null || pagerAdapter == null) return;
        View currentPage = pagerAdapter.getCachedView(viewPager.getCurrentItem());
        if (currentPage == null) return;
        ImageView rotateImageView = currentPage.findViewById(R.id.rotateCircleImageView);
        if (rotateImageView == null) return;
        // A page change gives a different ImageView, so an animator bound to the old target is
        // cancelled and rebuilt on the current page's view.
        if (artworkSpinAnimator != null && artworkSpinAnimator.getTarget() != rotateImageView) {
            artworkSpinAnimator.cancel(); artworkSpinAnimator = null;
        }
        if (artworkSpinAnimator == null) {
            artworkSpinAnimator = ObjectAnimator.ofFloat(rotateImageView, View.ROTATION, 0f, 360f);
            // One full turn every 8000 ms, which is 45 degrees per second, repeated without end.
            artworkSpinAnimator.setDuration(8000); artworkSpinAnimator.setInterpolator(new LinearInterpolator());
            artworkSpinAnimator.setRepeatCount(ObjectAnimator.INFINITE); artworkSpinAnimator.setRepeatMode(ObjectAnimator.RESTART);
        }
        boolean shouldRotate = x4.a_2.a(this).getBoolean("player_cover_rotate", true);
        boolean isCircleStyle = "circle".equals(x4.a_2.a(this).getString("player_cover_style", "circle"));
        // Rotation needs playback, the "player_cover_rotate" preference (default true), the
        // "circle" cover style (the default) and animations not reduced.
        if (isPlaying && shouldRotate && isCircleStyle && !ReduceMotionChecker.isAnimationDisabled(this)) {
            if (!artworkSpinAnimator.isStarted()) artworkSpinAnimator.start();
            else if (artworkSpinAnimator.isPaused()) artworkSpinAnimator.resume();
        } else {
            // Pausing keeps the current angle, so resume() continues from it; an animator that
            // never started is cancelled instead.
            if (artworkSpinAnimator.isStarted()) artworkSpinAnimator.pause();
            else artworkSpinAnimator.cancel();
        }
    }

    public final void collapsePanelAndDispatch(int position) {
        // Exceptions from collapsing or navigating are swallowed. If collapsing throws, navigation
        // is skipped.
        try { if (slidingPanel2 != null) slidingPanel2.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            NavigationHelper.getInstance(this).navigateTo(position, null, null); }
        catch (Exception e) { e.getMessage(); }
    }

    public final void showMainUi() {
        // When the user is not logged in, only the login prompt is shown, and the toolbar stays as
        // it was.
        if (!SessionManager.getInstance().loggedIn) { LoginPrompt.show(this, new ActionRunnable(this, 0)); return; }
        View root = findViewById(R.id.include_toolbar); if (root != null) root.setVisibility(View.VISIBLE);
        applyTransparentTheme(true); if (castIcon2 != null) castIcon2.performClick();
    }

    public final void selectStation(RadioStation item) {
        // Ids are compared after normalizeId. If the station is on another page, the pager jumps
        // there without animation and returns without calling openStation. openStation runs when
        // the station is already current, is not in the pager, or has a null id.
        if (viewPager != null && pagerAdapter != null && item.id != null) {
            String target = RadioStation.normalizeId(item.id);
            for (int i = 0; i < pagerAdapter.items.size(); i++) {
                RadioStation s = pagerAdapter.getItem(i);
                if (s != null && s.id != null && RadioStation.normalizeId(s.id).equals(target)) {
                    if (viewPager.getCurrentItem() != i) { viewPager.setCurrentItem(i, false); return; }
                    break;
                }
            }
        }
        openStation(item);
    }

    public final void togglePlayback() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the window. With a
        // last accepted tap at 10,000 ms, a tap at 10,300 is ignored and one at 10,600 is
        // accepted. Ignored taps do not move lastTapTime.
        if (!ThrottleGate.isIntervalElapsed(now, lastTapTime, 500)) { return; } // Ignore button presses within 500ms window
        lastTapTime = now;

        // Check volume before playback
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Avertit l'utilisateur si le volume est à zéro
        if (currentVolume == 0) { Snackbar s = Snackbar.k(findViewById(android.R.id.content), getString(R.string.volume_zero_warning), 0); s.i.setBackgroundColor(Color.RED); TextView tv = s.i.findViewById(android.R.id.message); if (tv != null) { tv.setTextColor(Color.WHITE); tv.setMaxLines(5); } s.f(); s.o(); }
        if (isPlaying) {

            // The state and UI flip before the service call, so the button reflects the tap at
            // once.
            isPlaying = false;
            setPlaybackState(false);
            // Stop Stats
            SessionTracker.endSession(getApplicationContext());
            if (playerService != null) {
                playerService.pausePlayback();
            } else {
                // Service non lié : on envoie l'action PAUSE par Intent
                Intent pause = new Intent(this, PlayerService.class).setAction("com.talnodor.action.PAUSE");
                // When the service is not bound, the pause is sent as an intent action instead.
                startService(pause);
            }
        } else {
            isPlaying = true; setPlaybackState(true);
            // Start Stats
            if (SessionTracker.sessionId != null) {
                // Any open session is closed first, so at most one session is open at a time.
                SessionTracker.endSession(getApplicationContext());
            }
            SessionTracker.startSession(getApplicationContext());
            // The service resumes only if it already holds a non-empty stream URL. Otherwise the
            // fallback order is the current station, then the first station in the list, then the
            // default stream URL.
            if (playerService != null && !playerService.getCurrentStreamUrl().isEmpty()) {
                playerService.resumePlayback();
            } else {
                // Fallback : si pas de lecture en cours, on cible la première radio disponible
                RadioStation targetStation = null;
                if (currentStation != null) targetStation = currentStation;
                else if (!stationList.isEmpty()) targetStation = stationList.get(0);

                if (targetStation != null) playStream(targetStation);
                else {
                    // Dernier recours : charge le flux par défaut via le service
                    h0.a_2.startForegroundService(this, new Intent(this, PlayerService.class)
                            .setAction("com.talnodor.action.PLAY").putExtra("extra_content_type", "radio").putExtra("extra_url", AppConfig2.getDefaultStreamUrl()).putExtra("extra_position", 0));
                }
            }
        }
    }
}
