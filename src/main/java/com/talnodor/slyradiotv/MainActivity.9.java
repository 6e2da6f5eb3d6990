package com.talnodor.slyradiotv;

import app.ui2.MultiCallback2;
import app.auth.SessionManager;
import app.callbacks.SearchClickListener;
import app.core2.AppConfigManager;
import app.core2.ArtistNewsNotifier;
import app.core2.FeatureController;
import app.core2.LikedNewsSync;
import app.core2.SessionTracker;
import app.core2.SubscriptionSync;
import app.dispatch.DispatchRunnable;
import app.library.PlaybackObserver;
import app.library.PlayerHolder;
import app.library.PlayerViewHolder;
import app.library.RadioStation;
import app.library.SeekSliderListener;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.reminders.ReminderScheduler;
import app.repository.RadioNowPlayingRepository;
import app.session.MultiCallback;
import app.tasks.ExpandPanelTask;
import app.tracking.Tracker;
import app.ui.BackClickHandler;
import app.ui.ClickHandler;
import app.ui.MultiClickListener;
import app.ui.SearchResultAdapter;
import app.ui.listeners.RetryClickListener;
import app.ui2.ActionCallback2;
import app.ui2.ActionClickListener4;
import app.ui2.ActionDispatcher;
import app.ui2.ClickDispatcher;
import app.ui2.ClickDispatcher5;
import app.ui2.ClickDispatcher6;
import app.ui2.ClickHandler2;
import app.ui2.ClickHandler4;
import app.ui2.CompositeHandler;
import app.ui2.EmojiClickListener;
import app.ui2.FirebaseUserCallback;
import app.ui2.FragmentClickHandler;
import app.ui2.LiveDataObserver;
import app.ui2.MiniPlayClickListener;
import app.ui2.MultiActionClickListener;
import app.ui2.ResponseHandler;
import app.ui2.StartupTask;
import app.ui2.WindowInsetsHandler;
import app.ui3.BaseActivity;
import app.ui3.DrawerClickListener;
import app.ui3.FlipToStopListener;
import app.ui3.HeaderClickListener;
import app.ui3.LoginPrompt;
import app.ui3.MainActionClickListener;
import app.ui3.MainClickListener;
import app.ui3.MainClickListener2;
import app.ui3.NavDestinationListener;
import app.ui3.NavReselectListener;
import app.ui3.NavigationStateListener;
import app.ui3.PlayerActionClickListener;
import app.ui3.PlayerStateObserver;
import app.ui3.SearchEditorAction;
import app.ui3.SkipBackClickListener;
import app.ui3.SkipForwardClickListener;
import app.ui3.SleepTimerTextWatcher;
import app.ui3.SlidingPanelListener;
import app.ui3.TtsInitListener;
import app.viewmodel.MainViewModel;
import com.talnodor.player.PlayerService;
import com.talnodor.player.PlayerViewModel;
import com.talnodor.slywebradio.R;
import com.talnodor.ui.PlayerWaveformView;
import com.talnodor.utils.BottomNavConfigCache;
import com.talnodor.utils.UserPreferencesStore;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.cast.zzml;
import com.google.android.gms.internal.cast.zzo;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.slider.Slider;
import com.google.firebase.auth.FirebaseAuth;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.media3.ui.PlayerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import okhttp3.OkHttpClient;

/**
 * Main screen that hosts the toolbar search, the sliding player panel, the drawer, the bottom
 * navigation and the cast button, all wired in onCreate.
 */
public class MainActivity extends BaseActivity {

    public static final OkHttpClient httpClient;
    public View backgroundSolidView;
    public View backgroundGradientView;
    public View navHostView;
    public View minLoadingView;
    public PlayerView playerView;
    public AudioManager audioManager;
    public View musicLoadingView;
    public PlayerHolder mediaController;
    public p4.v_2 mediaRouter;
    public View aboveTitlesView;
    public View belowTitlesView;
    public LinearLayout liveDelayContainer;
    public TextToSpeech textToSpeech;
    public TextView liveDelayText;
    public UserPreferencesStore userPreferencesStore;
    public LinearLayout coverContainer;
    public SensorManager sensorManager;
    public View searchBackBar;
    public Sensor motionSensor;
    public View toolbarView;
    public FlipToStopListener motionListener;
    public ImageView miniPlayButtonIcon;
    public ImageView menuButton;
    public ImageView squareCoverView;
    public ImageView backgroundBlurView;
    public ImageView backgroundBlurTransition;
    public ImageView backgroundCustomView;
    public View spacerView;
    public ImageView logoImage;
    public ImageView sleepIcon;
    public ImageView fullPlayButtonIcon;
    public ImageView collapseIcon;
    public l4.q_2 remoteHandle;
    public ImageView miniCoverView;
    public l4.r_2 remoteCallback;
    public ImageView idSearchIcon;
    public TextView miniTimerText;
    public ImageView songRequestIcon;
    public View bottomPanelView;
    public ImageButton closeSearchButton;
    public ImageView favoriteIcon;
    public PlayerViewHolder podcastControls;
    public ImageView miniLikeIcon;
    public PlayerViewModel playerViewModel;
    public ImageView moreInfoIcon;
    public MainViewModel mainViewModel;
    public EditText searchEditText;
    public RadioApiService radioApiService;
    public View voiceSearchButton;
    public TextView trackTitleText;
    public TextView trackArtistText;
    public TextView songNameText;
    public TextView artistNameText;
    public DrawerLayout drawerLayout;
    public TextView fullTitleText;
    public NavigationView navigationView;
    public TextView fullArtistText;
    public q4.w0_2 navController;
    public TextView nextTitleText;
    public SlidingUpPanelLayout slidingPanel;
    public TextView nextArtistText;
    public ViewPager viewPager;
    public TextView sleepTimerTextView;
    public RecyclerView recyclerView;
    public CoverPagerAdapter pagerAdapter;
    public RelativeLayout minHeader;
    public SearchResultAdapter searchResultAdapter;
    public RelativeLayout maxHeaderLayout;
    public RelativeLayout bottomBar;
    public RelativeLayout topBar;
    public View backgroundLightView;
    public View coverOverlayView;
    public PlayerWaveformView waveformView;
    public View haloView;
    /**
     * This is used as the status bar color when the panel expands. It is black until changed.
     */
    public int backgroundColor = Color.BLACK;
    public RadioStation currentStation = null;
    public List<RadioStation> stationList = new ArrayList<>();
    public boolean autoplayEnabled;
    public boolean isConnected;
    public final CastSessionListener castSessionListener;
    public int errorCount;
    public final FeatureController featureController;
    public final ExecutorService backgroundExecutor;
    public final MediaServiceConnection serviceConnection;
    // ID du menu -> destination de navigation
    public final HashMap destinationIds;
    // Destination de navigation -> ID du menu
    public final HashMap menuIdsByDestination;
    /**
     * Maps a menu id to an activity class. After the config pass, an id listed here is in none of
     * the other three maps.
     */
    public final HashMap activityDestinations;
    /**
     * Maps a menu id to a fragment class, used only for slots whose entry has no activity class.
     */
    public final HashMap fragmentDestinations;
    /**
     * Maps a menu id to a registry listener, used only for slots whose entry has neither an
     * activity nor a fragment class.
     */
    public final HashMap listenerDestinations;

    public interface TextCallback {
        void onText(String text);
    }

    /**
     * Many views are optional in the layout, so almost every lookup is null-checked and simply
     * skipped when absent.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // Écran de démarrage
        if (Build.VERSION.SDK_INT >= 31) {
            (new q0.b_2(this)).a();
        } else {
            (new q0.c_2(this)).a();
        }

        super.onCreate(bundle);

        // Initialisation UserPreferencesStore
        userPreferencesStore = new UserPreferencesStore(this);
        // The tracker is given the application context, which outlives this activity.
        Tracker.init(getApplicationContext());

        // Synchronisations réservées aux utilisateurs connus du serveur
        if (UserPreferencesStore.getServerUserId(this) > 0) {
            SlyFirebaseMessagingService.refreshToken(this);

            // Réconcilie les rappels locaux pour cet utilisateur.
            ReminderScheduler.reconcileIfDue(this, UserPreferencesStore.getServerUserId(this));
            // Synchronize liked news
            LikedNewsSync.syncLikedNews(this);
            // Synchronize subscriptions
            SubscriptionSync.syncSubscriptions(this);
        }

        RadioNowPlayingRepository.getInstance(this);

        // Initialisation des ViewModels
        ViewModelStore playerStoreOwner = n();
        ViewModelProvider.Factory playerFactory = u();
        v1.a_2 playerExtras = e();
        v1.f_2 playerProvider = new v1.f_2(playerStoreOwner, playerFactory, playerExtras);
        fg.d_2 playerModelClass = fg.s_2.a(PlayerViewModel.class);
        String playerModelName = playerModelClass.b();
        // A null name is rejected with the same message the library uses for local and anonymous
        // classes, which cannot serve as ViewModel keys.
        if (playerModelName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key prefix matches the default key that androidx's ViewModelProvider builds for a
        // lookup by class, so any other default lookup of PlayerViewModel in the same store
        // returns this same instance instead of creating a second one.
        this.playerViewModel = (PlayerViewModel) playerProvider.a(playerModelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(playerModelName));

        ViewModelStore mainStoreOwner = n();
        ViewModelProvider.Factory mainFactory = u();
        v1.a_2 mainExtras = e();
        v1.f_2 mainProvider = new v1.f_2(mainStoreOwner, mainFactory, mainExtras);
        fg.d_2 mainModelClass = fg.s_2.a(MainViewModel.class);
        String mainModelName = mainModelClass.b();
        if (mainModelName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Same store as the player model but a different key suffix, so the two ViewModels are
        // separate instances that share one lifetime.
        this.mainViewModel = (MainViewModel) mainProvider.a(mainModelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(mainModelName));

        // Observer les changements de lecture
        playerViewModel.playerStore.playback.d(this, new PlaybackObserver(this, 1));

        mediaController = new PlayerHolder(this);

        // Observer les changements d'état de lecture
        playerViewModel.playerStore.playerState.d(this, new PlayerStateObserver(this));
        x4.a_2.a(this).getBoolean("player_cover_rotate", true);
        x4.a_2.a(this).getString("player_bg_mode", "light");
        x4.a_2.a(this).getInt("player_blur_level", 50);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // TextToSpeech starts its engine asynchronously. TtsInitListener is told when it is ready,
        // and speaking before that callback does not work.
        textToSpeech = new TextToSpeech(this, new TtsInitListener(this));

        // Sélecteur de routes média
        p4.u_2.a_2 routeSelectorBuilder = new p4.u_2.a_2();
        routeSelectorBuilder.b("android.media.intent.category.LIVE_AUDIO");
        routeSelectorBuilder.b("android.media.intent.category.REMOTE_PLAYBACK");
        routeSelectorBuilder.c();

        mediaRouter = p4.v_2.d(this);

        // Everything related to search is wired only when the toolbar include is present in the
        // layout.
        toolbarView = findViewById(R.id.include_toolbar);

        if (toolbarView != null) {
            // Initialisation et mémorisation des Vues
            logoImage = toolbarView.findViewById(R.id.logo);
            idSearchIcon = toolbarView.findViewById(R.id.btn_search);
            this.closeSearchButton = toolbarView.findViewById(R.id.btn_close_search);
            this.searchEditText = toolbarView.findViewById(R.id.search_input);
            voiceSearchButton = toolbarView.findViewById(R.id.btn_voice_search);
            menuButton = findViewById(R.id.btn_menu);

            // Configuration des résultats de recherche
            RecyclerView rv2 = findViewById(R.id.rv_search_results);
            recyclerView = rv2;
            if (rv2 != null) {
                rv2.setLayoutManager(new LinearLayoutManager(1));
                this.recyclerView.setVisibility(View.GONE);
            }

            // Configuration de la barre de recherche retour
            View searchBackBarView = findViewById(R.id.search_back_bar);
            searchBackBar = searchBackBarView;

            // Gestion du clic sur le bouton retour
            if (searchBackBarView != null) {
                View backIcon = searchBackBarView.findViewById(R.id.iv_search_back);
                if (backIcon != null) {
                    backIcon.setOnClickListener(new BackClickHandler(this, 9));
                }
            }
            // Configuration de l'adapter et des listeners
            if (this.searchEditText != null && this.recyclerView != null) {
                this.recyclerView.setLayoutManager(new LinearLayoutManager(1));
                this.recyclerView.setVisibility(View.GONE);
                SearchResultAdapter searchAdapter = new SearchResultAdapter(new SearchClickListener(this, 6));
                this.searchResultAdapter = searchAdapter;
                recyclerView.setAdapter(searchAdapter);

                searchEditText.setOnEditorActionListener(new SearchEditorAction(this));
            }

            // Écoute bouton icône loupe
            View iconView = this.idSearchIcon;
            // The listener is attached only when the search input, logo and close button all
            // exist. If one is missing, the icon is left without a click action.
            if (iconView != null && this.searchEditText != null && this.logoImage != null && this.closeSearchButton != null) {
                iconView.setOnClickListener(new MainClickListener(this, 1));
            }

            // Écoute bouton fermeture
            View btnClose = this.closeSearchButton;
            // Same all-or-nothing rule as the search icon: the close button only gets a listener
            // when the other search views exist.
            if (btnClose != null && this.searchEditText != null && this.logoImage != null && this.idSearchIcon != null) {
                btnClose.setOnClickListener(new ClickHandler4(this, 9));
            }

            // Écoute recherche vocale
            View searchBtn = this.voiceSearchButton;
            if (searchBtn != null) {
                searchBtn.setOnClickListener(new ClickDispatcher(this, 3));
            }
            AppConfigManager settingsManager = AppConfigManager.getInstance(this);
            settingsManager.loadConfig();

            // The icon counts as visible only when a config is loaded and the flag is exactly 1. A
            // missing config or any other value hides it below.
            boolean searchIconVisible = (settingsManager.config != null &&
                    settingsManager.config.searchIconVisible == 1);
            if (settingsManager.config != null) {
                int castIconVisible = settingsManager.config.castIconVisible;
            }

            // Masque l'icône de recherche si la configuration le demande
            if (idSearchIcon != null && !searchIconVisible) {
                idSearchIcon.setVisibility(View.GONE);
            }
        }
        this.slidingPanel = findViewById(R.id.sliding_layout);

        // === Drawer ===
        drawerLayout = findViewById(R.id.drawer_layout);
        minHeader = findViewById(R.id.rl_min_header);
        maxHeaderLayout = findViewById(R.id.ll_max_header);

        // === Conteneurs ===
        bottomBar = minHeader;
        topBar = maxHeaderLayout;

        backgroundBlurView = findViewById(R.id.iv_background_blur);

        backgroundBlurTransition = findViewById(R.id.iv_background_blur_transition);

        backgroundCustomView = findViewById(R.id.iv_background_custom);
        backgroundSolidView = findViewById(R.id.v_background_solid);
        backgroundGradientView = findViewById(R.id.v_background_gradient);
        backgroundLightView = findViewById(R.id.v_background_light);
        coverOverlayView = findViewById(R.id.v_player_overlay);
        waveformView = findViewById(R.id.player_waveform);
        haloView = findViewById(R.id.v_halo);
        playerView = findViewById(R.id.pv_background_video);
        // =========================================================
        // ÉLÉMENTS D'INFO UNIFIÉS (ARTISTE / TITRE)
        // =========================================================
        aboveTitlesView = findViewById(R.id.titles_above_container);
        belowTitlesView = findViewById(R.id.titles_below_container);

        liveDelayContainer = findViewById(R.id.container_live_delay);
        liveDelayText = findViewById(R.id.tv_live_delay);

        // Bouton Retour au Direct
        TextView btnLive = findViewById(R.id.btn_go_live);
        if (btnLive != null) {
            btnLive.setOnClickListener(new MainActionClickListener(this, 0));
        }

        coverContainer = findViewById(R.id.container_podcast_playing);
        // ==============================
        // BOUTONS D'ACTION
        // ==============================
        TextView btnBackToLive = findViewById(R.id.btn_back_to_live);
        if (btnBackToLive != null) {
            btnBackToLive.setOnClickListener(new PlayerActionClickListener(this, 0));
        }
        songNameText = findViewById(R.id.songNameTextView);
        artistNameText = findViewById(R.id.artistNameTextView);
        TextView songNameTop = findViewById(R.id.songNameTextView_top);
        TextView artistNameTop = findViewById(R.id.artistNameTextView_top);

        // If both headers contain next-title or next-artist views, the max header's views win
        // because they are assigned last.
        if (minHeader != null) {
            TextView nextitlz = minHeader.findViewById(R.id.nextitle);
            if (nextitlz != null) {
                nextTitleText = nextitlz;
            }

            TextView nextartz = minHeader.findViewById(R.id.nextartist);
            if (nextartz != null) {
                nextArtistText = nextartz;
            }
        }

        // ==============================
        // LAYOUT MAX
        // ==============================
        if (maxHeaderLayout != null) {

            TextView nextitl = maxHeaderLayout.findViewById(R.id.nextitle);
            if (nextitl != null) {
                nextTitleText = nextitl;
            }

            TextView nextart = maxHeaderLayout.findViewById(R.id.nextartist);
            if (nextart != null) {
                nextArtistText = nextart;
            }

        }
        // ==============================
        // IMAGES
        // ==============================
        ImageView artistIcon = findViewById(R.id.artistImageView);

        squareCoverView = findViewById(R.id.card_square_cover);
        fullPlayButtonIcon = findViewById(R.id.iv_music_play);
        miniPlayButtonIcon = findViewById(R.id.iv_min_play_pause);

        // ==============================
        // ANIMATIONS / ETATS LOADING
        // ==============================
        minLoadingView = findViewById(R.id.pb_min_loading);
        musicLoadingView = findViewById(R.id.pb_music_loading);

        // ==============================
        // LIKE
        // ==============================
        favoriteIcon = findViewById(R.id.iv_music_fav);

        miniLikeIcon = findViewById(R.id.iv_min_like);

        // ==============================
        // PLUS D'INFOS
        // ==============================
        moreInfoIcon = findViewById(R.id.iv_moreinfo);

        // ==============================
        // SLEEP TIMER
        // ==============================
        sleepIcon = findViewById(R.id.iv_music_sleepTime);
        sleepTimerTextView = findViewById(R.id.tv_music_sleepTime);
        TextView sleepBadge = findViewById(R.id.tv_menu_sleep_badge);
        // The watcher is registered only when both the badge and the timer text exist.
        if (sleepBadge != null && sleepTimerTextView != null) {
            sleepTimerTextView.addTextChangedListener(new SleepTimerTextWatcher(this, sleepBadge));
        }

        // ==============================
        // AUTRES ICÔNES / BOUTONS
        // ==============================
        songRequestIcon = findViewById(R.id.btn_song_request);
        collapseIcon = findViewById(R.id.collapseActionView);

        LinearLayout podcastControlsRow = findViewById(R.id.podcast_controls_container);
        LinearLayout podcastProgressRow = findViewById(R.id.podcast_progress_container);

        // When the controls row is missing, podcastControls stays null in this method, so later
        // code must check it before use.
        if (podcastControlsRow != null) {
            this.podcastControls = new PlayerViewHolder(this, podcastControlsRow);

            // Bouton reculer
            View btnLeft = podcastControlsRow.findViewById(R.id.btn_seek_backward);
            if (btnLeft != null) {
                btnLeft.setOnClickListener(new MultiActionClickListener(this.podcastControls, 7));
            }

            // Bouton avancer
            View btnRight = podcastControlsRow.findViewById(R.id.btn_seek_forward);
            if (btnRight != null) {
                btnRight.setOnClickListener(new ClickDispatcher6(this.podcastControls, 6));
            }

            // ==========================================
            // BOUTONS : Précédent, Suivant, Partage et Minuterie
            // ==========================================
            View btnPrev = podcastControlsRow.findViewById(R.id.btn_podcast_prev);
            if (btnPrev != null) {
                btnPrev.setOnClickListener(new EmojiClickListener(this.podcastControls, 12));
            }

            View btnNext = podcastControlsRow.findViewById(R.id.btn_podcast_next);
            if (btnNext != null) {
                btnNext.setOnClickListener(new ClickHandler(this.podcastControls, 9));
            }

            View btnShare = podcastControlsRow.findViewById(R.id.btn_podcast_share);
            if (btnShare != null) {
                btnShare.setOnClickListener(new FragmentClickHandler(this.podcastControls, 10));
            }

            View btnSleep = podcastControlsRow.findViewById(R.id.btn_podcast_sleep);
            if (btnSleep != null) {
                btnSleep.setOnClickListener(new ClickDispatcher5(this.podcastControls, 8));
            }
            // ==========================================
            // Barre de progression du podcast
            if (podcastProgressRow != null) {
                this.podcastControls.progressContainer = podcastProgressRow;
                this.podcastControls.progressSlider = podcastProgressRow.findViewById(R.id.podcast_progress_slider);
                this.podcastControls.elapsedText = podcastProgressRow.findViewById(R.id.tv_podcast_elapsed);
                this.podcastControls.durationText = podcastProgressRow.findViewById(R.id.tv_podcast_duration);

                Slider progressSlider = this.podcastControls.progressSlider;
                if (progressSlider != null) {
                    progressSlider.setLabelFormatter(new CompositeHandler(this.podcastControls, 3));

                    this.podcastControls.progressSlider.y.add(new SeekSliderListener(this.podcastControls));
                }
            }
        }
        // ==========================================
        // LISTENERS
        // ==========================================
        View btnSeekBackCover = findViewById(R.id.btn_seek_back_cover);
        View btnSeekFwdCover = findViewById(R.id.btn_seek_fwd_cover);

        if (btnSeekBackCover != null) {
            btnSeekBackCover.setOnClickListener(new SkipBackClickListener(this, 0));
        }
        if (btnSeekFwdCover != null) {
            btnSeekFwdCover.setOnClickListener(new SkipForwardClickListener(this, 0));
        }
        // Play du lecteur plein écran
        ClickDispatcher5 playClickListener = new ClickDispatcher5(this, 9);
        if (fullPlayButtonIcon != null)
            fullPlayButtonIcon.setOnClickListener(playClickListener);

        // Play mini player
        if (miniPlayButtonIcon != null)
            miniPlayButtonIcon.setOnClickListener(playClickListener);

        MainActionClickListener shareClickListener = new MainActionClickListener(this, 1);
        View shareIcon = findViewById(R.id.iv_music_share);
        if (shareIcon != null)
            shareIcon.setOnClickListener(shareClickListener);

        View favIcon = this.favoriteIcon;
        if (favIcon != null) {
            favIcon.setOnClickListener(new RetryClickListener(this, 9));
        }

        View miniLike = this.miniLikeIcon;
        if (miniLike != null) {
            miniLike.setOnClickListener(new PlayerActionClickListener(this, 1));
        }

        SkipBackClickListener tvClickListener = new SkipBackClickListener(this, 1);
        View tvIcon = findViewById(R.id.iv_music_tv);
        if (tvIcon != null)
            tvIcon.setOnClickListener(tvClickListener);

        SkipForwardClickListener historyClickListener = new SkipForwardClickListener(this, 1);
        View historyIcon = findViewById(R.id.iv_music_history);
        if (historyIcon != null)
            historyIcon.setOnClickListener(historyClickListener);

        View showsIcon = findViewById(R.id.iv_music_dedicace);
        if (showsIcon != null)
            showsIcon.setOnClickListener(new DrawerClickListener(this, 0));

        View requestIcon = songRequestIcon;
        if (requestIcon != null)
            requestIcon.setOnClickListener(new ClickHandler(this, 10));

        FragmentClickHandler sleepClickListener = new FragmentClickHandler(this, 12);
        if (sleepIcon != null)
            sleepIcon.setOnClickListener(sleepClickListener);
        if (sleepTimerTextView != null)
            sleepTimerTextView.setOnClickListener(sleepClickListener);

        // ==============================
        // ACTIONS RAPIDES (QUICK ACTIONS)
        // ==============================
        View btnLike = findViewById(R.id.btn_quick_like);
        if (btnLike != null)
            btnLike.setOnClickListener(new com.google.android.material.datepicker.x_2(this, 13));

        View btnRequest = findViewById(R.id.btn_quick_request);
        if (btnRequest != null)
            btnRequest.setOnClickListener(new ClickHandler(this, 10));

        View btnShareRadio = findViewById(R.id.btn_quick_share);
        if (btnShareRadio != null)
            btnShareRadio.setOnClickListener(new ClickHandler2(this, 11));

        View btnMore = findViewById(R.id.btn_quick_more);
        if (btnMore != null)
            btnMore.setOnClickListener(new MainClickListener2(this, 1));

        // ==============================
        // OVERLAYS
        // ==============================
        MainActionClickListener expandListener = new MainActionClickListener(this, 2);

        // Les deux conteneurs d'infos (titre / artiste)
        View[] clickableTexts = {aboveTitlesView, belowTitlesView};

        for (View view : clickableTexts) {
            if (view != null) {
                view.setOnClickListener(expandListener);
                // Efface la description de contenu
                view.setContentDescription(null);
            }
        }
        View infoIcon = moreInfoIcon;
        if (infoIcon != null)
            infoIcon.setOnClickListener(new MultiClickListener(this, 7));

        View volumeIcon = findViewById(R.id.iv_music_volume);
        if (volumeIcon != null)
            volumeIcon.setOnClickListener(new ActionClickListener4(this, 8));

        // The collapse icon acts only on the panel, so it gets no listener when the panel is
        // missing.
        if (collapseIcon != null && slidingPanel != null) {
            collapseIcon.setOnClickListener(new HeaderClickListener(this, 1));
        }

        // The icon and its content description are set in code, so they do not depend on the
        // layout's values.
        View menuBtn = this.menuButton;
        if (menuBtn != null) {
            menuBtn.setOnClickListener(new DrawerClickListener(this, 1));
            this.menuButton.setImageResource(R.drawable.ic_menu);
            this.menuButton.setContentDescription(getString(R.string.menu));
        }

        ImageView appLogoView = this.logoImage;
        if (appLogoView != null)
            appLogoView.setOnClickListener(new MainClickListener(this, 0));

        View headerRoot = findViewById(R.id.include_toolbar);
        if (headerRoot != null) {
            t0.d0_2.d_2.k(headerRoot, 50.0F);
        }
        // The button is raised both in child order and with a 20dp-equivalent elevation, so it
        // draws above overlapping toolbar children and receives their touches first.
        if (menuButton != null) {
            menuButton.bringToFront();
            menuButton.setElevation(20f);
        }

        miniTimerText = findViewById(R.id.tv_music_sleepTime_min);
        bottomPanelView = findViewById(R.id.sleep_timer_container_min);

        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        if (navigationView != null) {
            t0.d0_2.d_2.l(navigationView, new WindowInsetsHandler(6));
        }

        if (navigationView != null) {
            setupNavigationHeader(navigationView, false);
            if (navigationView != null) {
                refreshDrawerMenu();
                navigationView.setNavigationItemSelectedListener(new ActionDispatcher(this, 11));
            }
        }

        // Initialiser le sliding panel
        slidingPanel = findViewById(R.id.sliding_layout);
        // A transparent fade color means the content under an open panel is not dimmed. The panel
        // starts non-clickable and becomes clickable only when expanded, as the listener below
        // does.
        if (slidingPanel != null) {
            slidingPanel.setCoveredFadeColor(Color.TRANSPARENT);
            slidingPanel.setClickable(false);
        }

        // Posted to the main looper with a 50 ms delay, so it runs after onCreate returns, not
        // inside it.
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 7), 50L);

        // --- Bouton Cast ---
        NavigationView nav = findViewById(R.id.nav_view);
        MediaRouteButton mediaRouteButton = (MediaRouteButton) nav.h()
                .findViewById(R.id.media_route_button);

        Context context = getApplicationContext();

        ArrayList mediaRouteButtons = o8.a_2.a;

        // These checks require the cast setup below to run on the main thread, which onCreate
        // always does.
        Preconditions.d("Must be called from the main thread.");
        if (mediaRouteButton != null) {
            Preconditions.d("Must be called from the main thread.");
            o8.b_2 castContext = o8.b_2.c(context);
            if (castContext != null) {
                Preconditions.d("Must be called from the main thread.");

                p4.u_2 selector;
                try {
                    selector = p4.u_2.b(castContext.b.zze());
                } catch (RemoteException e) {
                    o8.b_2.l.b("Unable to call %s on %s.", "getMergedSelectorAsBundle", o8.w_2.class.getSimpleName());
                    selector = null;
                }

                // When the remote call fails, the button keeps whatever route selector it already
                // had.
                if (selector != null) {
                    mediaRouteButton.setRouteSelector(selector);
                }
            }

            // The button is stored under the list's lock and wrapped in a WeakReference, so the
            // shared list does not keep the button, or this activity through it, from being
            // collected.
            synchronized (o8.a_2.b) {
                mediaRouteButtons.add(new WeakReference(mediaRouteButton));
            }
        }

        zzo.zzd(zzml.CAST_DEFAULT_MEDIA_ROUTER_DIALOG);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            C(toolbar);
        }
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomNavigationView);

        if (bottomNavigationView != null) {

            Menu menu = bottomNavigationView.getMenu();
            // 1. IDs par défaut
            int[] defaultIds = {
                    R.id.homeFragment,
                    R.id.fragmentNews,
                    R.id.fragmentPodcasts,
                    R.id.fragmentSocial
            };

            // 2. Nettoyer les maps
            destinationIds.clear();
            menuIdsByDestination.clear();
            activityDestinations.clear();
            fragmentDestinations.clear();
            listenerDestinations.clear();

            // 3. Mapping standard
            for (int i = 0; i < 4; i++) {
                int targetId = defaultIds[i];
                destinationIds.put(targetId, targetId);
            }

            // 4. Lecture de la configuration en cache
            String rawConfig = getSharedPreferences("UserPreferences", MODE_PRIVATE).getString("bottom_nav_config_cache", null);
            BottomNavConfigCache config;

            // No cache, a parse error or a null parse result all fall back to a freshly
            // constructed BottomNavConfigCache, so a corrupt cache never stops startup.
            if (rawConfig == null) {
                config = new BottomNavConfigCache();
            } else {
                try {
                    config = (BottomNavConfigCache) new td.i_2().b(BottomNavConfigCache.class, rawConfig);
                    if (config == null) config = new BottomNavConfigCache(); // Par défaut si null
                } catch (Exception e) {
                    config = new BottomNavConfigCache();
                }
            }

            // 5. Application
            for (BottomNavConfigCache.Item item : config.items) {
                int position = item.position;
                // Only positions 1 to 4 are used, and each maps to defaultIds[position - 1]. For
                // example, position 2 targets R.id.fragmentNews. Items with any other position are
                // skipped. If two items share a position, the later one wins, for the maps, title
                // and icon alike.
                if (position < 1 || position > 4) continue;

                int targetId = defaultIds[position - 1];
                // The key is trimmed and upper-cased before lookup, so " news " and "News" both
                // become "NEWS". A null or unknown key skips the item and leaves that slot on its
                // default mapping.
                NavigationRegistry.NavigationEntry entry = (item.destinationKey == null) ? null
                        : (NavigationRegistry.NavigationEntry) NavigationRegistry.ITEMS.get(item.destinationKey.trim().toUpperCase());
                if (entry == null) continue;

                NavigationRegistry.NavigationListener listener = entry.listener;
                Class fragmentClass = entry.fragmentClass;
                Class activityClass = entry.activityClass;

                // On nettoie toutes les maps pour cette position d'abord
                destinationIds.remove(Integer.valueOf(targetId));
                activityDestinations.remove(Integer.valueOf(targetId));
                fragmentDestinations.remove(Integer.valueOf(targetId));
                listenerDestinations.remove(Integer.valueOf(targetId));

                // On applique la nouvelle destination
                if (activityClass != null) {
                    activityDestinations.put(targetId, activityClass);
                } else if (fragmentClass != null) {
                    fragmentDestinations.put(targetId, fragmentClass);
                } else if (listener != null) {
                    listenerDestinations.put(targetId, listener);
                } else {
                    // This is the only place destinationIds gets an entry whose key and value
                    // differ.
                    destinationIds.put(targetId, entry.destinationId);
                }

                // 6. Visuels
                MenuItem menuItem = menu.findItem(targetId);
                if (menuItem != null) {
                    // A null or empty label keeps the menu item's own title.
                    if (item.label != null && !item.label.isEmpty())
                        menuItem.setTitle(item.label);

                    // A remote icon URL is loaded asynchronously into the menu item. Without one,
                    // the registry entry's bundled icon is set at once.
                    if (item.iconUrl != null && !item.iconUrl.isEmpty()) {
                        com.bumptech.glide.RequestBuilder<Drawable> request = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.c(this)
                                .e(this).s(item.iconUrl).k(p6.l_2.a);
                        request.Z(new NavIconTarget(menuItem, entry), null, request, j7.e_2.a);
                    } else {
                        menuItem.setIcon(entry.iconRes);
                    }
                }
            }

            // Table inverse : destination -> ID du menu
            for (Map.Entry<Integer, Integer> entry : ((HashMap<Integer, Integer>) this.destinationIds).entrySet()) {
                Integer destinationId = entry.getValue();
                Integer menuId = entry.getKey();
                this.menuIdsByDestination.put(destinationId, menuId);
            }

            NavHostFragment navHost = (NavHostFragment) x().E(R.id.nav_host_fragment);

            // Without the nav host, the bottom navigation gets no selection or reselection
            // listeners and stays inert.
            if (navHost == null) {
                // Sécurité : Si l'ID ne matche pas, on log l'erreur pour ne pas avoir de NullPointerException
                Log.e("Nav", "NavHostFragment introuvable (ID: nav_host_fragment).");
            } else {
                q4.w0_2 bottomNavController = navHost.d0();

                bottomNavigationView.setOnItemSelectedListener(new ActionCallback2(this, bottomNavController));

                bottomNavigationView.setOnItemReselectedListener(new NavReselectListener(this));
            }

        }

        collapsePanel();

        SlidingUpPanelLayout panel = this.slidingPanel;
        if (panel != null) {
            SlidingPanelListener panelListener = new SlidingPanelListener(this);
            synchronized (panel.O) {
                panel.O.add(panelListener);
            }
        }

        // navController and navHostView are set only when the host fragment is found. Otherwise
        // they keep their previous values.
        NavHostFragment navHost = (NavHostFragment) x().E(R.id.nav_host_fragment);
        if (navHost != null) {
            q4.w0_2 nc = navHost.d0();
            this.navController = nc;

            // Vue racine du fragment de navigation
            this.navHostView = navHost.S;

            NavDestinationListener destinationListener = new NavDestinationListener(this);

            // Enregistre l'écouteur puis le notifie de la destination courante
            t4.n_2 impl = nc.b;
            impl.o.add(destinationListener);
            sf.h_2<q4.u_2> backStack = impl.f;
            // With an empty back stack there is no current destination yet, and the listener is
            // first called on the first navigation.
            if (!backStack.isEmpty()) {
                q4.u_2 lastEntry = backStack.last();
                q4.r0_2 destination = lastEntry.b;
                lastEntry.s.a();
                destinationListener.a(destination);
            }

        }
        b().a(this, new NavigationStateListener(this));
        // Gestionnaire du drawer
        if (navigationView != null) {
            refreshDrawerMenu();
            navigationView.setNavigationItemSelectedListener(new ActionDispatcher(this, 11));
        }
        this.trackTitleText = (TextView) findViewById(R.id.tv_track_title);
        this.trackArtistText = (TextView) findViewById(R.id.tv_track_artist);
        this.songNameText = findViewById(R.id.songNameTextView);
        this.artistNameText = findViewById(R.id.artistNameTextView);
        this.fullTitleText = findViewById(R.id.songNameTextView_top);
        this.fullArtistText = findViewById(R.id.artistNameTextView_top);
        ImageView artistImage = findViewById(R.id.artistImageView);
        this.backgroundBlurView = findViewById(R.id.iv_background_blur);
        this.miniCoverView = (ImageView) findViewById(R.id.iv_min_cover);
        this.miniPlayButtonIcon = (ImageView) findViewById(R.id.iv_min_play_pause);
        if (this.miniPlayButtonIcon != null) {
            this.miniPlayButtonIcon.setOnClickListener(new MiniPlayClickListener(this, 8));
        }
        View streamSwitcher = (ImageButton) findViewById(R.id.btn_stream_switcher);
        if (streamSwitcher != null) {
            streamSwitcher.setOnClickListener(new HeaderClickListener(this, 0));
        }
        // Any failure while registering the cast session listener is logged, and startup continues
        // without it.
        try {
            o8.b_2.b(this).a().a(this.castSessionListener);
        } catch (Exception e) {
            Log.e("Cast", "setupHeaderInteractions: " + e.getMessage());
        }
        updateFeatureVisibility();
        View fallbackCover = findViewById(R.id.iv_fallback_cover);
        if (fallbackCover != null) {
            fallbackCover.setVisibility(View.GONE);
        }

        if (this.viewPager != null) {
            this.viewPager.getVisibility();
        }

        // Lancement d'une vérification différée pour laisser l'UI s'initialiser
        new Handler(Looper.getMainLooper()).postDelayed(new StartupTask(this, 3), 500L);

        // Initialisation de l'accéléromètre
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without an accelerometer. Registration with a
        // null sensor then simply fails, and no flip events arrive.
        if (sensorManager != null) {
            motionSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            motionListener = new FlipToStopListener(this);
            sensorManager.registerListener(motionListener, motionSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        new File(getFilesDir(), "contentapp/live/title.txt");

        refreshPlayerAppearance();
        refreshSleepTimer();
        String songName = (this.songNameText != null) ? this.songNameText.getText().toString().trim() : "";
        String artistName = (this.artistNameText != null) ? this.artistNameText.getText().toString().trim() : "";

        // On check storedCredentials que si on a un titre valide
        if (!songName.isEmpty() && !artistName.isEmpty()) {
            checkStoredCredentials(songName, artistName);
        }
        UserPreferencesStore loginPrefs = new UserPreferencesStore(this);
        // This path runs only when the local flag says logged in but no positive server user id is
        // stored. With no current Firebase user, nothing happens.
        if (loginPrefs.preferences.getBoolean("is_logged_in", false)) {
            if (UserPreferencesStore.getServerUserId(this) <= 0) {
                ac.q_2 user = FirebaseAuth.getInstance().f;
                if (user != null) {
                    user.b0(true)
                            .addOnSuccessListener(new FirebaseUserCallback(this, loginPrefs, user));
                }
            }
        }
        setupNavigationHeader(nav, false);
        slidingPanel = findViewById(R.id.sliding_layout);
        slidingPanel.setCoveredFadeColor(Color.TRANSPARENT); // Enlève l'assombrissement
        // Observer le panneau pour gérer la couleur
        SlidingUpPanelLayout colorPanel = this.slidingPanel;
        // This listener gates the panel on login: a logged-out user cannot open it. It also sets
        // the status bar color from the panel state.
        SlidingUpPanelLayout.PanelSlideListener colorListener = new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public final void a(float slideOffset) {
                // Any opening beyond 1% of the travel counts. While logged out, even a slight drag
                // is snapped back to collapsed.
                if (slideOffset > 0.01f) { // Seuil très bas pour la réactivité
                    if (!SessionManager.getInstance().isLoggedIn) { // Sans connexion, le panneau reste replié
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }

                }
            }

            @Override
            public final void b(SlidingUpPanelLayout.PanelState newState) {
                // The login check runs first and returns, so a logged-out expand never reaches the
                // clickable or color changes below.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED && !SessionManager.getInstance().isLoggedIn) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    LoginPrompt.show(MainActivity.this, null);
                    return;
                }
                // Only EXPANDED and COLLAPSED change anything here. Dragging and other
                // intermediate states leave clickability and status bar color as they were.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingPanel.setClickable(true);
                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingPanel.setClickable(false);
                }
                // 1. Quand le SlidingPanel monte -> couleur du lecteur
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    applyStatusBarColor(backgroundColor);
                    loadCoverArt();
                    return;
                }
                // 2. Quand le SlidingPanel descend -> Noir
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    applyStatusBarColor(Color.BLACK);
                }
            }
        };
        synchronized (colorPanel.O) {
            colorPanel.O.add(colorListener);
        }

        // The sliding panel's touch handling is locked while the drawer is in use, so both cannot
        // be dragged at once.
        drawerLayout.a(new DrawerLayout.g_2() {
            @Override
            public final void a(View drawerView) {
                // On verrouille au début du glissement
                if (slidingPanel != null) slidingPanel.setTouchEnabled(false);
            }

            // Any non-idle drawer state locks the panel. At idle, touch is re-enabled only when
            // the drawer is found closed, so an open drawer keeps the panel locked.
            @Override
            public final void c(int newState) {
                if (slidingPanel != null) {
                    if (newState != DrawerLayout.STATE_IDLE) {
                        // Tant que le drawer bouge, le panneau est verrouillé
                        slidingPanel.setTouchEnabled(false);
                        return;
                    }
                    // Si le drawer s'arrête, on vérifie si le tiroir est fermé
                    View navView = drawerLayout.e(Gravity.START);
                    boolean isDrawerOpen = (navView != null) ? DrawerLayout.l(navView) : false;

                    if (!isDrawerOpen) {
                        // Le tiroir est refermé : on réactive le panneau
                        slidingPanel.setTouchEnabled(true);
                    }
                }
            }
        });
        // === API ===
        ApiClient.getInstance();
        radioApiService = ApiClient.getService();

        String secretKey = "API_SECRET_PLACEHOLDER";

        String userIdString = UserPreferencesStore.getUserIdString(this);

        // Premium and administrator checks need a user id, so both are skipped when the id string
        // is empty. The radio config request below is always sent.
        if (!userIdString.isEmpty()) {
            radioApiService.checkPremiumStatus("checkPremiumStatus", secretKey, userIdString)
                    .K(new MultiCallback2(this, 2));

            // Vérification de l'habilitation administrateur
            if (!userIdString.isEmpty()) {
                radioApiService.getAdministratorStatus("getAdministratorStatus", userIdString, secretKey)
                        .K(new ResponseHandler(this, 3));
            }
        }

        // Récupération de la configuration globale
        radioApiService.getRadioConfig("getRadioConfig", secretKey)
                .K(new MultiCallback(this, 2));

        // Rafraîchir le menu
        refreshNavigationDrawer();

        // Préférence de lecture automatique
        boolean autoplayPref = x4.a_2.a(this).getBoolean("player_autoplay", true);

        autoplayEnabled = autoplayPref;
        setPlaybackState(autoplayPref);

        // Récupération de la dernière radio
        List<RadioStation> stations = new UserPreferencesStore(this).getStations();
        // With no saved stations, currentStation stays null and nothing is played. Session
        // tracking still starts below if autoplay is on.
        if (!stations.isEmpty()) {
            RadioStation station = findLastPlayedStream(stations);
            this.currentStation = station;

            // Positionne le ViewPager sur la radio
            CoverPagerAdapter adapter = this.pagerAdapter;
            // The pager is moved only when both the adapter and the pager exist. Passing false
            // jumps to the page without the smooth-scroll animation.
            if (adapter != null && this.viewPager != null) {
                int position = adapter.positionOf(station);
                this.viewPager.setCurrentItem(position, false);
            }

            // Si l'autoplay est activé dans les prefs
            if (autoplayPref) {
                playStream(station);
            }
        }

        // Si la lecture automatique est active, on démarre le suivi de session
        if (autoplayPref) {
            SessionTracker.startSession(getApplicationContext());
        }

        // === Surveillance des actualités des artistes favoris ===
        int userId = UserPreferencesStore.getServerUserId(this);
        // Artist news is fetched only for users the server knows, meaning a positive id.
        if (userId > 0) {
            new ArtistNewsNotifier(this, userId).fetchArtistNews(null);
        }

        // === Check intent for expand_panel flag ===
        Intent intent = getIntent();
        // A missing extra reads as false, so the panel expands only when the intent explicitly
        // asks for it.
        if (intent != null && intent.getBooleanExtra("expand_panel", false)) {
            if (slidingPanel != null) {
                // Use post to ensure the panel is fully initialized
                slidingPanel.post(new ExpandPanelTask(this, 2));
            }
        }

        // === Handle Show navigation intent ===
        handleShowIntent(getIntent());

        // === Handle Participation navigation intent ===
        handleParticipationIntent(getIntent());

        // === Handle Podcast navigation intent ===
        handlePodcastIntent(getIntent());
        // Connexion au Service
        Intent serviceIntent = new Intent(this, PlayerService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The same serviceConnection
        // object must be passed when unbinding.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Observe l'état de connexion de l'utilisateur
        SessionManager.getInstance().loginState.d(this, new LiveDataObserver(this, 1));
    }
}
