package com.talnodor.slyradiotv;

import app.dispatch.FirebaseUserResponseCallback;

import app.ui.SearchResultAdapter;
import android.animation.ObjectAnimator;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.y_2;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.navigation.NavigationView;
import com.talnodor.player.PlayerService;
import com.talnodor.player.PlayerViewModel;
import com.talnodor.ui.PlayerWaveformView;
import com.talnodor.utils.UserPreferencesStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.library.PlayerHolder;
import app.library.PlayerViewHolder;
import app.library.RadioStation;
import app.library.StationGroup;

import app.cast.CastSessionHelper;
import app.chat2.ArtistClickListener;
import app.chat2.PlayerHost;
import app.core2.MainThreadHandler;
import app.core2.StreamMonitor;
import app.events.EventDispatcher;
import app.json.JsonConverterHolder;
import app.metadata.RadioMetadata;
import app.network.RadioApiService;
import app.result.ResultLauncher;
import app.ui3.BaseActivity;
import app.ui3.PrefChangeListener;
import app.ui3.FlipToStopListener;
import okhttp3.OkHttpClient;
import app.media.MediaRouterHelper;

/**
 * Activity holding the player, panel, drawer and search state. Nearly every field is public and
 * mutable, so any class with a reference can change it and reads may see values set elsewhere.
 */
public class MainActivity extends BaseActivity {
    public static final OkHttpClient httpClient;
    public static final JsonConverterHolder appInstance;
    public View headerView;
    public View footerView;
    public View controlsView;
    public ObjectAnimator coverAnimator;
    public View castView;
    public PlayerView playerView;
    public AudioManager audioManager;
    public View menuView;
    public PlayerHolder mediaController;
    public MediaRouterHelper mediaRouterHelper;
    public View miniPlayerView;
    public View fullPlayerView;
    public BassBoost bassBoost;
    public LinearLayout maxHeaderPlayer;
    public TextToSpeech textToSpeech;
    public TextView liveDelayText;
    public UserPreferencesStore appPrefs;
    public LinearLayout liveDelayContainer;
    public SensorManager sensorManager;
    public View loadingOverlay;
    public Sensor motionSensor;
    public View errorView;
    public FlipToStopListener motionListener;
    public ImageView coverImage2;
    public ImageView squareCoverView;
    public ImageView avatarImage;
    public ImageView playPauseImage;
    public ImageView stopImage;
    public ImageView favoriteImage;
    public ImageView shareImage;
    public View bottomBarImageView;
    public ImageView sleepTimerImage;
    public ImageView castImage;
    public ImageView equalizerImage;
    public ImageView menuImage;
    public ArtistClickListener artistClickListener;
    public ImageView searchImage;
    public PlayerHost playerHost;
    public ImageView closeImage;
    public TextView artistText;
    public ImageView nextImage;
    public View musicLoadingView;
    public ImageButton actionButton;
    public PlayerService playerService;
    public ImageView previousImage;
    public PlayerViewHolder playerViewHolder;
    public ImageView backgroundImage;
    public CountDownTimer sleepTimer;
    public PlayerViewModel playerEventHandler;
    public ImageView logoImage;
    public RadioApiService apiService;
    public EditText searchEditText;
    public RadioMetadata currentMetadata;
    public View progressView;
    public EventDispatcher eventDispatcher;
    public TextView artistName;
    public TextView fullTitle;
    public TextView trackTitleText;
    public TextView fullArtistText;
    public DrawerLayout drawerLayout2;
    public TextView artistText2;
    public NavigationView navigationView;
    public TextView sleepTimerText;
    public CastSessionHelper castSessionHelper;
    public TextView miniTimerText;
    public SlidingUpPanelLayout slidingPanel2;
    public TextView titleText;
    public ViewPager viewPager;
    public TextView statusText;
    public RecyclerView recyclerView;
    public CoverPagerAdapter pagerAdapter;
    public RelativeLayout rootLayout;
    public SearchResultAdapter adapter;
    public androidx.appcompat.app.b_2 drawerToggle;
    public RelativeLayout mainLayout;
    public RelativeLayout playerLayout;
    public StationGroup stationGroup;
    public RelativeLayout searchLayout;
    public String pendingPodcastId;
    public View shadowView;
    public String currentTitle;
    public View backgroundView;
    public String currentArtist;
    public PlayerWaveformView waveformView;
    public String currentCoverUrl;
    public View dividerView;
    /**
     * Starts false, so the plain background is used until a cover background is turned on.
     */
    public boolean coverBackgroundActive = false;
    /**
     * Starts at 0, the first tab.
     */
    public int selectedTabIndex = 0;
    // Opaque black (0xFF000000)
    public int backgroundColor = -16777216;
    /**
     * Starts false, so no station load is considered in progress when the activity is created.
     */
    public boolean isLoadingStations = false;
    /**
     * Starts null, so code reading it must handle the case where no station has been chosen.
     */
    public RadioStation currentStation = null;
    /**
     * Starts as an empty list rather than null, so it can be iterated before any stations arrive.
     */
    public List<RadioStation> stationList = new ArrayList<>();
    public final ResultLauncher resultLauncher;
    /**
     * Booleans without an initializer start false in Java, so every flag here reads as off until
     * it is set.
     */
    public boolean isBassBoostEnabled;
    public boolean isNightMode;
    public boolean isSleepTimerActive;
    public String currentStreamUrl;
    public String currentStationName;
    public String currentStationId;
    public String lastTitle;
    public String lastArtist;
    public String lastCoverUrl;
    public final EmptyAdapterListener mediaBrowserCallback;
    public boolean isFavorite;
    public boolean isCastConnected;
    public boolean isPlaying;
    public boolean isBuffering;
    public boolean isPanelExpanded;
    public boolean isFirstLaunch;
    public final MainThreadHandler playPauseRequests;
    public final MainThreadHandler pauseStateObserver;
    public final MainThreadHandler metadataHandler;
    public final MainThreadHandler bufferingObserver;
    public final MainThreadHandler errorObserver;
    public final MainThreadHandler excerptHandler2;
    public final MainThreadHandler liveDelayHandler;
    public final MainThreadHandler networkStateStore;
    /**
     * Starts at 0 like any int field without an initializer.
     */
    public int retryCount;
    public final MainThreadHandler episodeHandler;
    public final ExecutorService backgroundExecutor;
    public final PrefChangeListener prefChangeListener;
    public final MainActivityPlayerStateListener playerStateListener;
    public final MainActivityPanelSlideHandler panelSlideHandler;
    public final MainActivityPageChangeHandler pageChangeHandler;
    public final MainActivityStationClickHandler stationClickHandler;
    public final MainActivityConnectivityCallback connectivityCallback;
    public final MainActivityMenuItemHandler menuItemHandler;
    /**
     * Final only fixes the map references; the contents stay mutable. HashMap is not thread-safe,
     * so with backgroundExecutor around, each cache must be used from one thread or guarded.
     */
    public final HashMap stationCache;
    public final HashMap coverCache;
    public final HashMap metadataCache;
    public final HashMap favoriteCache;
    public final HashMap genreCache;
    public final HashMap countryCache;
    public boolean isReceiverRegistered;
    public final MainActivityBackPressHandler backPressHandler;
    /**
     * Starts at 0 until a listen session sets it, so a 0 here means no start time has been
     * recorded.
     */
    public long listenStartUtc;
    public long lastMetadataUpdate;
    /**
     * Starts at 0, so the first click is never within any interval measured from this value.
     */
    public long lastClickTime;
    public StreamMonitor streamMonitor;
    /**
     * Starts at 0 like retryCount.
     */
    public int reconnectAttempts;
    public long bufferStartTime;
    public long totalBufferTime;
    public long sessionStartTime;
    public long lastErrorTime;
    public final Handler uiHandler;
    public final y_2<Boolean> playingState;
    public final FirebaseUserResponseCallback userResponseCallback;
    public final y_2<Boolean> bufferingState;
    public final y_2<Boolean> connectedState;
    public boolean isActivityVisible;
    public final MainActivityProgressUpdater progressUpdater;
    public final MainActivityClockUpdater clockUpdater;

    static {
        // Shared HTTP client with 8-second timeouts
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Both settings must go on the builder before the client is constructed below; changing
        // the builder afterwards does not affect httpClient.
        builder.a(8L);
        builder.b(8L);
        // Built once when the class loads and shared by every MainActivity instance, so recreating
        // the activity reuses one client instead of opening new connection pools.
        httpClient = new OkHttpClient(builder);
        // Also created once per class load, so every instance shares this holder.
        appInstance = new JsonConverterHolder();
    }
}
