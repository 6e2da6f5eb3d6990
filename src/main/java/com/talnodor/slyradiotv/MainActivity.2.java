package com.talnodor.slyradiotv;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.datastore.preferences.protobuf.n0;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.y_2;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.navigation.NavigationView;
import com.talnodor.api.models.Podcast;
import com.talnodor.player.PlayerService;

import g.f_2;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.actions.RetryAction;
import app.core2.MainThreadHandler;
import app.core2.PlayerState;
import app.data.Repository;
import app.dispatch.FirebaseUserResponseCallback;
import app.library.ArtworkTarget;
import app.library.PlayerViewHolder;
import app.library.PodcastQueue;
import app.library.RadioStation;
import app.library.PlayerHolder;
import app.chat2.PlayerHost;
import app.results.ResultDispatcher;
import app.ui.SearchResultAdapter;
import app.ui3.ActivityResultHandler;
import app.ui3.AdManager;
import app.ui3.BaseActivity;
import app.ui3.BingeAutoplaySheet;
import app.ui3.CastRetryListener;
import app.ui3.ConfirmDialogClickListener;
import app.ui3.LoginPrompt;
import app.ui3.PrefChangeListener;

import o8.j;
import o8.l_2;
import okhttp3.OkHttpClient;

/**
 * Main screen of the app. It keeps the now-playing state (station, podcast, play/pause, sleep
 * timer, live delay) and updates it from the player service's broadcasts and its bound service
 * connection. The receivers and the service connection are created here in the constructor; they
 * read and write this activity's fields directly.
 */
public class MainActivity extends BaseActivity {
    public static final OkHttpClient httpClient;
    public View miniPlayerView;
    public AudioManager audioManager;
    public RadioStation currentStation;
    public BassBoost bassBoost;
    public LinearLayout liveDelayContainer;
    public TextView liveDelayText;
    public ImageView coverImage;
    public PlayerHolder mediaController;
    public PlayerHost playerHost;
    public ImageView iconImage;
    public TextView trackTitleText;
    public PlayerService playerService;
    public PlayerViewHolder dataStore;
    public CountDownTimer sleepTimer;
    public Repository repository;
    public EditText searchEditText;
    public TextView elapsedTextView;
    public TextView miniTimerText;
    public DrawerLayout drawerLayout2;
    public NavigationView navigationView;
    public ViewPager viewPager;
    public TextView sleepTimerText;
    public SearchResultAdapter searchResultAdapter;
    public androidx.appcompat.app.b_2 qualityDialog;
    public String currentPodcastId;
    public String currentPodcastTitle;
    public String currentPodcastCover;
    public String pendingPodcastId;
    public int currentPage = 0;
    /**
     * Opaque black (0xFF000000) until another colour is set.
     */
    public int backgroundColor = -16777216;
    public boolean isServiceBound = false;
    public final f.e_2 activityResultLauncher;
    public boolean isPlaying;
    public boolean coverBackgroundActive;
    public boolean bassBoostEnabled;
    public String currentArtist;
    public String currentArtist2;
    public String artworkUrl;
    public String currentArtist3;
    public String currentSong;
    public String currentTitle;
    public final l_2 castListener;
    public boolean isSensorEnabled;
    public boolean isEqualizerEnabled;
    public boolean isBassBoostEnabled;
    public boolean isNightMode;
    public boolean isLoadingStations;
    public boolean isFullscreen;
    public final MainThreadHandler playPauseRequests;
    public final MainThreadHandler pauseStateObserver;
    public final MainThreadHandler metadataHandler;
    public final MainThreadHandler bufferingObserver;
    public final MainThreadHandler errorObserver;
    public final MainThreadHandler excerptHandler;
    public final MainThreadHandler liveDelayHandler;
    public final MainThreadHandler episodeHandler;
    public int retryCount;
    public final MainThreadHandler networkStateStore;
    public final ExecutorService backgroundExecutor;
    public final PrefChangeListener connectivityChecker;
    public final StatelessCallback statelessCallback;
    public final BroadcastReceiver metadataReceiver;
    public final BroadcastReceiver networkErrorReceiver;
    public final BroadcastReceiver sleepTimerReceiver;
    public final BroadcastReceiver podcastStatusReceiver;
    public final ServiceConnection serviceConnection2;
    public final HashMap lyricsCache;
    public final HashMap artworkCache;
    public final HashMap genreCache;
    public final HashMap favoriteCache;
    public final HashMap downloadCache;
    public final HashMap metadataCache;
    public boolean isSleepTimerActive;
    public final BroadcastReceiver volumeTextReceiver;
    public long lastProgressSaveTime;
    public long lastPositionUpdate;
    public long bufferStartTime;
    public PlayerState playbackState;
    public int selectedTabIndex;
    public long lastTapTime;
    public long loadingStartTime;
    public long errorStartTime;
    public long lastSeekTime;
    public final Handler uiHandler;
    public final y_2<Boolean> isOnlineLiveData;
    public final FirebaseUserResponseCallback userCallback;
    public final y_2<Boolean> isPlayingLiveData;
    public final y_2<Boolean> isBufferingLiveData;
    public boolean isPaused;
    public final BroadcastReceiver audioVolumeReceiver;
    public final Runnable progressRunnable;

    public MainActivity() {
        new ArrayDeque<>();
        new ArrayList<>();
        new HashSet<>();
        new HashSet<>();
        f_2 resultContract = new f_2();
        activityResultLauncher = (f.e_2) w(new ActivityResultHandler(this), resultContract);
        isPlaying = false;
        coverBackgroundActive = false;
        bassBoostEnabled = false;
        currentArtist = "";
        currentArtist2 = "";
        artworkUrl = "";
        currentArtist3 = "";
        currentSong = "";
        currentTitle = "";
        f_2 secondContract = new f_2();
        w(new n0(), secondContract);
        // Only session start and resume are handled. Start asks whether to open the TV app or just
        // send the audio, and resume sends the audio directly.
        castListener = new l_2() {
            @Override
            public final void onSessionEnded(j session, int error) {
            }

            @Override
            public final void onSessionEnding(j session) {
            }

            @Override
            public final void onSessionResumeFailed(j session, int statusCode) {
            }

            @Override
            public final void onSessionResumed(j session, boolean wasSuspended) {
                castAudio((o8.d_2) session);
            }

            @Override
            public final void onSessionResuming(j session, String sessionId) {
            }

            @Override
            public final void onSessionStartFailed(j session, int error) {
            }

            @Override
            public final void onSessionStarted(j session, String sessionId) {
                o8.d_2 castSession = (o8.d_2) session;
                MainActivity activity = MainActivity.this;
                ka.b_2 builder = new ka.b_2(activity,
                        com.talnodor.slywebradio.R.style.ThemeOverlay_App_RoundedDialog);
                builder.f(com.talnodor.slywebradio.R.string.caster_sur_la_tv);
                builder.b(com.talnodor.slywebradio.R.string.voulez_vous_ouvrir_l_application_slyradio_tv_sur_votre_t_l_ou_simplement_diffuser_le_flux_audio);
                androidx.appcompat.app.b_2.a_2 dialog = builder.d(com.talnodor.slywebradio.R.string.ouvrir_slyradio_tv,
                        new CastRetryListener(activity, castSession))
                        .c(com.talnodor.slywebradio.R.string.diffuser_l_audio,
                                new ConfirmDialogClickListener(activity, castSession, 1));
                // Third button labelled "annuler"
                AlertController.b_2 params = dialog.a;
                // Text for the dialog's third button. It is set on the params directly and has no
                // listener attached here.
                params.k = params.a.getText(com.talnodor.slywebradio.R.string.annuler);
                dialog.a();
            }

            @Override
            public final void onSessionStarting(j session) {
            }

            @Override
            public final void onSessionSuspended(j session, int reason) {
            }
        };
        isSensorEnabled = false;
        isEqualizerEnabled = false;
        isBassBoostEnabled = false;
        isNightMode = false;
        isLoadingStations = false;
        isFullscreen = false;
        playPauseRequests = new MainThreadHandler();
        pauseStateObserver = new MainThreadHandler();
        metadataHandler = new MainThreadHandler();
        bufferingObserver = new MainThreadHandler();
        errorObserver = new MainThreadHandler();
        excerptHandler = new MainThreadHandler();
        liveDelayHandler = new MainThreadHandler();
        episodeHandler = new MainThreadHandler();
        retryCount = 0;
        networkStateStore = new MainThreadHandler();
        // One worker thread, so background tasks run one at a time, in submission order.
        backgroundExecutor = Executors.newSingleThreadExecutor();
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
        connectivityChecker = new PrefChangeListener(this);
        statelessCallback = new StatelessCallback();
        metadataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Actions from several senders share this receiver, so a null intent or action is
                // ignored rather than matched.
                if (intent == null || intent.getAction() == null) {
                    return;
                }

                String action = intent.getAction();

                // Both the prefixed and the bare action name are accepted.
                if ("com.talnodor.PLAYER_METADATA".equals(action)
                        || "PLAYER_METADATA".equals(action)) {

                    // In cover (podcast) mode, station metadata is dropped so it cannot overwrite
                    // the podcast's title and art.
                    if (coverBackgroundActive) {
                        return;
                    }

                    String title = intent.getStringExtra("title");
                    String artist = intent.getStringExtra("artist");
                    String art = intent.getStringExtra("coverUrl");
                    intent.getStringExtra("badge");

                    // The fields are updated before the drawer check below. Stored values
                    // therefore stay current even when the visible update is skipped. Null extras
                    // become "".
                    currentArtist = trimOrEmpty(title);
                    currentArtist2 = trimOrEmpty(artist);
                    artworkUrl = trimOrEmpty(art);

                    // No metadata refresh while the start drawer is shown
                    if (drawerLayout2 != null) {
                        View startDrawer = drawerLayout2.e(Gravity.START);
                        if (startDrawer != null && DrawerLayout.l(startDrawer)) {
                            return;
                        }
                        View startDrawerAgain = drawerLayout2.e(Gravity.START);
                        if (startDrawerAgain != null && DrawerLayout.n(startDrawerAgain)) {
                            return;
                        }
                    }

                    updateNowPlaying(title, artist, art);
                    return;
                }

                if ("player.PROGRESS".equals(action)) {
                    // This local shadows the field, hence the MainActivity.this qualifier below.
                    boolean isPlaying =
                            intent.getBooleanExtra(
                                    "extra_is_play",
                                    false
                            );

                    // The playback UI is updated only when the state actually changes, not on
                    // every progress tick.
                    if (MainActivity.this.isPlaying != isPlaying) {
                        MainActivity.this.isPlaying = isPlaying;
                        setPlaybackState(isPlaying);
                    }

                    long currentPositionMs =
                            intent.getLongExtra(
                                    "extra_pos_ms",
                                    0L
                            );

                    long totalDurationMs =
                            intent.getLongExtra(
                                    "extra_dur_ms",
                                    0L
                            );

                    PlayerViewHolder holder = dataStore;

                    // While the user drags the slider (seeking), progress broadcasts are ignored
                    // so they cannot pull the thumb back.
                    if (holder != null
                            && !holder.seeking
                            && holder.seekSlider != null) {

                        // The duration is stored even when it is 0. A 0 duration then leaves the
                        // slider untouched below.
                        holder.durationMs = totalDurationMs;

                        // A duration of 0 (unknown or live) would divide by zero. Example: 30000
                        // ms of 120000 ms gives 25.0.
                        if (totalDurationMs > 0) {
                            float progress =
                                    (currentPositionMs * 100f) / totalDurationMs;

                            // Clamped to the slider's 0 to 100 range, for a position past the
                            // duration or a negative one.
                            progress = Math.max(
                                    0f,
                                    Math.min(100f, progress)
                            );

                            holder.seekSlider.setValue(progress);
                        }

                        if (holder.elapsedView != null) {
                            holder.elapsedView.setText(
                                    PlayerViewHolder.formatTime(currentPositionMs)
                            );
                        }

                        if (holder.durationView != null) {
                            holder.durationView.setText(
                                    PlayerViewHolder.formatTime(totalDurationMs)
                            );
                        }
                    }

                    return;
                }

                if ("com.talnodor.UPDATE_EXCERPT_UI".equals(action)) {
                    boolean isPlaying =
                            intent.getBooleanExtra("isPlaying", false);

                    if (MainActivity.this.isPlaying != isPlaying) {
                        MainActivity.this.isPlaying = isPlaying;
                        setPlaybackState(isPlaying);
                    }

                    return;
                }

                if ("com.talnodor.ACTION_PLAYER_PREFS_CHANGED".equals(action)) {
                    refreshPlayerAppearance();

                    if (playerService != null) {
                        x4.a_2.a(MainActivity.this)
                                .getBoolean(
                                        "player_persist_bass",
                                        false
                                );

                        x4.a_2.a(MainActivity.this)
                                .getBoolean(
                                        "player_persist_eq",
                                        false
                                );

                        // Audio effects are re-initialised on the service's player so that changed
                        // player preferences apply now. Nothing happens before the player exists.
                        PlayerService service = playerService;
                        androidx.media3.exoplayer.e_2 player = service.player;

                        if (player != null) {
                            player.x1();
                            service.initAudioEffects(
                                    player.X
                            );
                        }
                    }

                    return;
                }

                if ("player.LIVE_DELAY".equals(action)) {
                    long delayMs =
                            intent.getLongExtra(
                                    "extra_delay_ms",
                                    0L
                            );

                    if (liveDelayContainer == null) {
                        return;
                    }

                    // Delays under 5 s hide the indicator rather than show "0:0x".
                    if (delayMs < 5000L) {
                        liveDelayContainer.setVisibility(View.GONE);
                        return;
                    }

                    // Example: 125000 ms gives 125 s, which is 2 minutes and 5 seconds.
                    long totalSeconds = delayMs / 1000L;
                    long minutes = totalSeconds / 60L;
                    long seconds = totalSeconds % 60L;

                    String formattedDelay = getString(
                            com.talnodor.slywebradio.R.string.live_delay_format,
                            minutes,
                            seconds
                    );

                    if (liveDelayText != null) {
                        liveDelayText.setText(formattedDelay);
                    }

                    liveDelayContainer.setVisibility(View.VISIBLE);
                    return;
                }

                if ("player.EPISODE_ENDED".equals(action)) {
                    // The sheet is shown only when the lookup for the "binge" tag returns null, so
                    // repeated end events do not stack sheets.
                    if (x().F("binge") == null) {
                        // The queue is read only while the service is bound. Otherwise no sheet is
                        // shown.
                        PodcastQueue queue = (isServiceBound && playerService != null)
                                ? playerService.podcastQueue
                                : null;

                        if (queue != null && queue.hasNext()) {
                            Podcast current = queue.nextPodcast();

                            // A null next podcast still opens the sheet, with an empty title and
                            // cover.
                            String title = current != null
                                    ? current.getTitle()
                                    : "";

                            String coverUrl = current != null
                                    ? current.getFeaturedImage()
                                    : "";

                            BingeAutoplaySheet dialog = new BingeAutoplaySheet();

                            Bundle args = new Bundle();
                            args.putString("title", title);
                            args.putString("cover", coverUrl);

                            dialog.a0(args);
                            dialog.i0(
                                    x(),
                                    "binge"
                            );
                        }
                    }
                }
            }
        };
        networkErrorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("ACTION_NETWORK_ERROR_STOP".equals(intent.getAction())) {
                    isPlaying = false;
                    // Playback is marked stopped before the retry prompt, so the UI does not show
                    // playing behind it.
                    setPlaybackState(false);
                    LoginPrompt.show(
                            MainActivity.this,
                            new RetryAction(this, 3)
                    );
                }
            }
        };
        sleepTimerReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(
                    Context context,
                    Intent intent
            ) {

                if ("ACTION_SLEEP_TIMER_FINISHED".equals(
                        intent.getAction()
                )) {

                    if (sleepTimerText != null) {

                        sleepTimerText.setVisibility(View.GONE);

                        sleepTimerText.setText("");
                    }

                    // The countdown is cancelled so it stops ticking and cannot update the hidden
                    // label after the service has already stopped.
                    if (sleepTimer != null) {

                        sleepTimer.cancel();
                    }

                    isSleepTimerActive = false;

                    isPlaying = false;

                    setPlaybackState(false);
                }
            }
        };
        podcastStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("ACTION_PODCAST_STATUS_CHANGED".equals(intent.getAction())) {
                    boolean isPlayingPodcast = intent.getBooleanExtra("isPlayingPodcast", false);

                    coverBackgroundActive = isPlayingPodcast;

                    String title = intent.getStringExtra("podcastTitle");
                    String artist = intent.getStringExtra("podcastArtist");
                    String cover = intent.getStringExtra("podcastCover");
                    String newPodcastId = intent.getStringExtra("podcastId");

                    // Captured after coverBackgroundActive was just set from the intent, so it
                    // reflects the new state, not the old one.
                    boolean switchedToPodcast = coverBackgroundActive;

                    refreshPlayerAppearance();

                    // Save the progress of the podcast being left
                    if (currentPodcastId != null
                            && (!switchedToPodcast || !currentPodcastId.equals(newPodcastId))) {
                        if (lastPositionUpdate > 0) {
                            getPlayerHelper().saveProgress(
                                    currentPodcastId, currentPodcastTitle, currentPodcastCover,
                                    lastPositionUpdate, bufferStartTime, false
                            );
                        }
                    }

                    // An empty id or "-1" is treated as no podcast. Tracking then stops, because
                    // currentPodcastId becomes null.
                    if (switchedToPodcast && newPodcastId != null
                            && !newPodcastId.isEmpty() && !"-1".equals(newPodcastId)) {
                        currentPodcastId = newPodcastId;
                        currentPodcastTitle = title;
                        currentPodcastCover = cover;
                        pendingPodcastId = newPodcastId;
                    } else {
                        currentPodcastId = null;
                        pendingPodcastId = null;
                    }

                    // Resetting lastProgressSaveTime to 0 makes the next podcast's first progress
                    // tick save immediately.
                    lastPositionUpdate = 0;
                    bufferStartTime = 0;
                    lastProgressSaveTime = 0;

                    if (coverBackgroundActive) {
                        updateNowPlaying(title, artist, cover);
                        if (dataStore != null) {
                            // The raw new id is stored here even when it was rejected above as
                            // empty or "-1".
                            dataStore.podcastId = newPodcastId;
                            dataStore.podcastTitle = title;
                            dataStore.podcastCover = cover;

                            if (cover != null && !cover.isEmpty()) {
                                MainActivity owner = dataStore.activity;
                                com.bumptech.glide.l_2<Bitmap> request = com.bumptech.glide.c_2.c(owner)
                                        .c(owner)
                                        .d()
                                        .f0(cover)
                                        .k(p6.l_2.a);
                                request.Z(
                                        new ArtworkTarget(dataStore),
                                        null,
                                        request,
                                        j7.e_2.a
                                );
                            }

                            // This local refers to the same object as the field. It only shadows
                            // the field's name.
                            PlayerViewHolder dataStore = MainActivity.this.dataStore;
                            ImageView miniPodcastCover = findViewById(com.talnodor.slywebradio.R.id.mini_podcast_cover);
                            ImageView miniAppIcon = findViewById(com.talnodor.slywebradio.R.id.mini_app_icon);
                            TextView miniHeaderTitle = findViewById(com.talnodor.slywebradio.R.id.mini_header_title);

                            // The podcast cover replaces the app icon in the mini header. Without
                            // a cover, or without the view, the icon is shown instead.
                            if (dataStore.podcastCover != null && !dataStore.podcastCover.isEmpty() && miniPodcastCover != null) {
                                MainActivity owner = dataStore.activity;
                                com.bumptech.glide.c_2.c(owner)
                                        .c(owner)
                                        .s(dataStore.podcastCover)
                                        .O(new w6.y_2(8))
                                        .A(com.talnodor.slywebradio.R.drawable.dem_image)
                                        .m(com.talnodor.slywebradio.R.drawable.dem_image)
                                        .Y(miniPodcastCover);


                                miniPodcastCover.setVisibility(View.VISIBLE);
                                if (miniAppIcon != null) miniAppIcon.setVisibility(View.GONE);
                            } else {
                                if (miniPodcastCover != null) miniPodcastCover.setVisibility(View.GONE);
                                if (miniAppIcon != null) miniAppIcon.setVisibility(View.VISIBLE);
                            }

                            if (dataStore.podcastTitle != null && !dataStore.podcastTitle.isEmpty() && miniHeaderTitle != null) {
                                miniHeaderTitle.setText(dataStore.podcastTitle);
                            }
                        }
                    }

                    // Runs on every status change, including the switch back from a podcast to a
                    // station.
                    setCoverMode(coverBackgroundActive);
                }
            }
        };
        serviceConnection2 = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // This assumes the bound service returns PlayerService.LocalBinder; any other
                // binder throws ClassCastException.
                PlayerService.LocalBinder binder = (PlayerService.LocalBinder) service;
                playerService = binder.getService();
                isServiceBound = true;
                AdManager adManager = playerService.adManager;
                if (adManager != null) {
                    // A weak reference, so the ad manager does not keep this activity alive after
                    // it is destroyed.
                    adManager.activityRef = new WeakReference<>(MainActivity.this);
                }
                // Re-apply the current bass boost setting
                boolean enabled = bassBoostEnabled;
                if (playerService != null) {
                    try {
                        if (enabled) {
                            if (bassBoost == null) {
                                // Priority 3 on audio session 0, the global output mix, rather
                                // than the player's own session.
                                bassBoost = new BassBoost(3, 0);
                                bassBoost.setEnabled(true);
                            }
                        } else {
                            AudioEffect effect = bassBoost;
                            if (effect != null) {
                                effect.setEnabled(false);
                                bassBoost.release();
                                bassBoost = null;
                            }
                        }
                        bassBoostEnabled = enabled;
                    } catch (Exception e) {
                        Log.e("AudioEffects", "Error toggling BassBoost", e);
                    }
                }

                try {
                    // Errors while querying the service are swallowed, and the UI keeps its
                    // previous playing state.
                    if (playerService.isPlaying()) {
                        PlayerService player = playerService;
                        // Null podcast fields are passed as "" so updateNowPlaying never gets
                        // null.
                        String title = player.podcastTitle == null ? "" : player.podcastTitle;
                        String artist = player.podcastArtists == null ? "" : player.podcastArtists;
                        String coverUrl = player.podcastCover != null ? player.podcastCover : "";

                        updateNowPlaying(title, artist, coverUrl);
                        isPlaying = true;
                        setPlaybackState(true);
                    } else {
                        isPlaying = false;
                        setPlaybackState(false);
                    }
                } catch (Exception ignored) {}
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // This is called only when the service connection is lost, not on a normal unbind.
                // Code must check playerService for null after it.
                isServiceBound = false;
                playerService = null;
            }
        };
        g.e_2 permissionContract = new g.e_2();
        w(new ResultDispatcher(this, 14), permissionContract);
        lyricsCache = new HashMap<>();
        artworkCache = new HashMap<>();
        genreCache = new HashMap<>();
        favoriteCache = new HashMap<>();
        downloadCache = new HashMap<>();
        metadataCache = new HashMap<>();
        isSleepTimerActive = false;
        volumeTextReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                    if (audioManager != null) {
                        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        TextView volumeValue = findViewById(com.talnodor.slywebradio.R.id.tv_volume_value);
                        if (volumeValue != null) {
                            // Example: "7 / 15" for the music stream.
                            volumeValue.setText(current + " / " + max);
                        }
                    }
                }
            }
        };
        lastProgressSaveTime = 0L;
        lastPositionUpdate = 0L;
        bufferStartTime = 0L;
        playbackState = PlayerState.IDLE;
        selectedTabIndex = 0;
        lastTapTime = 0L;
        loadingStartTime = 0L;
        errorStartTime = 0L;
        lastSeekTime = 0L;
        // Posts from any thread run on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper());
        isOnlineLiveData = new y_2<>(Boolean.FALSE);
        userCallback = new FirebaseUserResponseCallback(this, 5);
        isPlayingLiveData = new y_2<>(Boolean.FALSE);
        isBufferingLiveData = new y_2<>(Boolean.FALSE);
        isPaused = false;
        audioVolumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                    if (audioManager != null) {
                    }
                }
            }
        };
        // Progress loop. It re-posts itself every 1000 ms, but only while the controller reports
        // playing. Once playback stops, the loop ends and must be posted again to resume. A null
        // controller also ends it.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                PlayerHolder controller = mediaController;
                if (controller != null && controller.isPlaying()) {
                    long position = mediaController.getCurrentPosition();
                    long duration = mediaController.getDuration();
                    // Progress is tracked only for a known podcast in cover mode. While
                    // pendingPodcastId is set, nothing is recorded or saved, so a freshly switched
                    // episode cannot write over its saved position.
                    if (currentPodcastId != null && coverBackgroundActive && pendingPodcastId == null) {
                        // lastPositionUpdate holds the last position and bufferStartTime holds the
                        // last duration. The status receiver passes them to saveProgress when the
                        // podcast is left.
                        lastPositionUpdate = position;
                        bufferStartTime = duration;
                        // elapsedRealtime is monotonic, so wall-clock changes cannot stall or
                        // flood the 10 s throttle.
                        long currentTime = SystemClock.elapsedRealtime();
                        // Persist the progress at most every 10 seconds
                        if (lastProgressSaveTime <= 0 || (currentTime - lastProgressSaveTime) >= 10000) {
                            lastProgressSaveTime = currentTime;
                            getPlayerHelper().saveProgress(
                                    currentPodcastId, currentPodcastTitle, currentPodcastCover,
                                    position, duration, false
                            );
                        }
                    }
                    playPauseRequests.postDelayed(this, 1000);
                }
            }
        };
    }
}
