/*
 * Runs the app's main screen and keeps its now-playing state (station, podcast, play or pause,
 * sleep timer, live delay, like state) in step with the player. onCreate wires the toolbar search,
 * the drawer, the bottom navigation, the sliding player panel and the cast button, then binds
 * PlayerService; onStart builds a media3 MediaController future and registers the local receivers,
 * and onStop releases and unregisters them again. Metadata, progress and status arrive from the
 * service's broadcasts, from the service connection and from Retrofit and OkHttp callbacks, and
 * most paths end in updateNowPlaying, setPlaybackState or setCoverMode, which rewrite the shared
 * public fields and the views. Podcast progress is saved through PodcastProgressStore by a
 * one-second loop at most every ten seconds, and again when the podcast changes and in onStop.
 */
package com.talnodor.slyradiotv;

import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerAdapter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseUser;
import jp.wasabeef.glide.transformations.BlurTransformation;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import app.core2.PodcastProgress;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import androidx.core.splashscreen.SplashScreen;
import androidx.mediarouter.media.MediaRouteSelector;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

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
import androidx.lifecycle.MutableLiveData;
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
import app.core2.MainThreadHandler;
import com.google.gson.Gson;
import app.network.RadioApiService;
import androidx.activity.result.ActivityResultLauncher;
import app.ui3.BaseActivity;
import app.ui3.PrefChangeListener;
import app.ui3.FlipToStopListener;
import okhttp3.OkHttpClient;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.navigation.NavigationView;
import com.talnodor.api.models.Podcast;
import com.talnodor.player.PlayerService;
import androidx.activity.result.contract.ActivityResultContracts;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import app.actions.RetryAction;
import app.core2.MainThreadHandler;
import app.library.ArtworkTarget;
import app.library.PlayerViewHolder;
import app.library.PodcastQueue;
import app.library.RadioStation;
import app.library.PlayerHolder;
import app.ui.SearchResultAdapter;
import app.ui3.ActivityResultHandler;
import app.ui3.AdManager;
import app.ui3.BaseActivity;
import app.ui3.BingeAutoplaySheet;
import app.ui3.CastRetryListener;
import app.ui3.ConfirmDialogClickListener;
import app.ui3.NoInternetPrompt;
import app.ui3.PrefChangeListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import okhttp3.OkHttpClient;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talnodor.player.PlayerService;
import com.talnodor.player.PlayerViewModel;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import app.core2.MainThreadExecutor;
import app.core2.Notifier;
import app.core2.ParticipationGuard;
import app.core2.PlaybackStatus;
import app.core2.PrefNames;
import app.dispatch.PlaybackTimeoutRunnable;
import app.library.PlayerHolder;
import app.library.PodcastProgressStore;
import app.library.RadioStation;
import androidx.navigation.NavController;
import app.network.ApiClient;
import app.network.UserRoleManager;
import androidx.media3.session.MediaController;
import app.reminders.ReminderScheduler;
import app.session.SessionManager;
import app.tracking.Tracker;
import app.ui.SearchResultAdapter;
import app.ui2.TaskRunnable;
import app.ui3.BaseActivity;
import app.ui3.PrefChangeListener;
import app.ui3.SearchResponseCallback;
import app.ui3.StatusCheckCallback;
import app.work.ScrollToBottomTask;
import login.auth.BiometricCredentialStore;
import login.auth.CredentialsStore;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import app.ui.SearchResultAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.AppConfig;
import com.talnodor.player.PlayerService;
import com.talnodor.player.PlayerStateStore;
import com.talnodor.player.PlayerStateStore.PlaybackInfo;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.DrawerConfigCache;
import com.talnodor.utils.UserPreferencesStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import app.core2.AppConfigManager;
import app.core2.MainThreadHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import androidx.media3.session.MediaController;
import app.library.PlayerHolder;
import app.library.RadioStation;
import app.library.SeekOnReadyListener;
import app.repository.RadioNowPlayingRepository;
import app.ui3.BaseActivity;
import app.ui3.FirebaseUserCompleteListener2;
import app.ui3.MainActivityClickListener2;
import app.ui3.PrefChangeListener;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.viewpager.widget.ViewPager;
import app.background.StartupTask;
import app.ui3.BaseActivity;
import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.player.PlayerAnimationEndListener;
import com.talnodor.player.PlayerService;
import com.talnodor.player.PlayerStateStore;
import com.talnodor.slywebradio.R;
import com.talnodor.ui.PlayerWaveformView;
import com.talnodor.utils.UserPreferencesStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import app.core2.MainThreadExecutor;
import app.core2.MainThreadHandler;
import downloads.DownloadManager;
import app.library.RadioStation;
import app.library.VolumeFadeListener;
import app.repository.RadioNowPlayingRepository;
import app.tracking.Tracker;
import app.ui.SearchResultAdapter;
import app.ui2.DispatchRunnable4;
import app.ui2.MediaEffectUtils;
import java.util.List;
import java.util.concurrent.ExecutorService;
import app.ui.ActionClickListener2;
import app.ui.ActionClickListener3;
import app.ui.ActionClickListener4;
import app.ui.ActionClickListener5;
import app.ui.ClickRouter;
import app.ui.HomeClickListener;
import app.ui.SearchResultAdapter;
import app.ui3.PlayerMenuClickListener;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.BaseBundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.AppConfig;
import com.talnodor.api.models.SocialLink;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import app.ui2.ClickHandler3;
import app.ui2.DismissClickListener2;
import app.ui2.DismissClickListener3;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import app.library.PlayerViewHolder;
import app.ui3.MenuClickListener2;
import app.ui3.AdminVerifyTask;
import app.ui3.BaseActivity;
import app.ui3.LikedSongCallback;
import app.ui3.NoInternetPrompt;
import app.ui3.OpenSocialLinkListener;
import app.ui3.PrefChangeListener;
import app.ui3.SortComparator;
import app.ui3.StreamingLinkClick;
import app.core2.AppConfigManager;
import app.core2.LocalLikesStorage;
import app.core2.MainThreadHandler;
import app.core2.SocialLinkListType;
import app.session.SessionManager;
import app.share.ShareTask;
import app.tracking.Tracker;
import app.ui.SearchResultAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.response.LrclibResponse;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;
import app.ui2.DismissSheetClickListener;
import app.ui2.ClickDispatcher2;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import app.library.PlayerViewHolder;
import app.ui3.LrcLineTextMapper;
import app.ui3.BottomSheetShowListener;
import app.ui3.BaseActivity;
import app.ui3.DialogCancelListener;
import app.ui3.NavigateHomeClickListener;
import app.ui.listeners.ActionClickListener;
import app.core2.AppConfigManager;
import app.core2.ImageLoader;
import app.core2.LrcParser;
import app.tracking.Tracker;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;
import app.ui.SearchResultAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.SearchResult;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.LyricsResponse;
import com.talnodor.slywebradio.R;
import com.talnodor.ui.PlayerWaveformView;
import com.talnodor.utils.UserPreferencesStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import app.ui2.ActionRunnable2;
import app.ui2.TaskRunnable;
import app.ui2.AndroidCompatUtils;
import app.ui2.DeferredUiTask;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.library.RadioStation;
import app.chat2.LyricsUpdateRunnable;
import app.ui3.LikeSongCallback;
import app.ui3.CoverImageTarget;
import app.ui3.BaseActivity;
import app.ui3.ActionRunnable;
import app.ui3.LyricsFragmentAction;
import app.ui3.OpenPodcastRunnable;
import app.core2.Notifier;
import app.core2.LoginPromptHelper;
import app.core2.AppConfigManager;
import androidx.media3.common.MediaMetadata;
import app.network.ApiClient;
import app.tracking.Tracker;
import app.util.AppUtils;
import app.ui2.MultiCallback2;
import app.callbacks.SearchClickListener;
import app.core2.AppConfigManager;
import app.core2.ArtistNewsNotifier;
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
import app.ui.ClickHandler;
import app.ui.MenuClickHandler;
import app.ui.MultiClickListener;
import app.ui.SearchResultAdapter;
import app.ui.listeners.RetryClickListener;
import app.ui2.ActionCallback2;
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
import app.ui2.MultiActionClickListener;
import app.ui2.ResponseHandler;
import app.ui3.BaseActivity;
import app.ui3.DrawerClickListener;
import app.ui3.FlipToStopListener;
import app.ui3.NoInternetPrompt;
import app.ui3.MainActionClickListener;
import app.ui3.MainClickListener;
import app.ui3.NavDestinationListener;
import app.ui3.NavReselectListener;
import app.ui3.PanelBackCallback;
import app.ui3.PlayerStateObserver;
import app.ui3.SearchEditorAction;
import app.ui3.SkipBackClickListener;
import app.ui3.SkipForwardClickListener;
import app.ui3.SleepTimerTextWatcher;
import app.ui3.PanelSlideHandler;
import app.ui3.TtsInitListener;
import com.talnodor.player.PlayerService;
import com.talnodor.player.PlayerViewModel;
import com.talnodor.slywebradio.R;
import com.talnodor.ui.PlayerWaveformView;
import com.talnodor.utils.BottomNavConfigCache;
import com.talnodor.utils.UserPreferencesStore;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.cast.zzml;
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
import com.google.common.util.concurrent.ListenableFuture;
import androidx.media3.session.SessionToken;
import app.ui3.ActionRunnable;
import app.ui3.BaseActivity;
import app.ui3.FlipToStopListener;
import app.ui3.NoInternetPrompt;
import app.ui3.PrefChangeListener;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import app.core2.AppConfigManager;
import app.core2.MainThreadHandler;
import app.core2.ReduceMotionChecker;
import app.core2.SessionTracker;
import core.ThrottleGate;
import config.AppConfig2;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.ui.PlayerWaveformView;
import com.talnodor.utils.UserPreferencesStore;
import app.core2.LoginPromptHelper;
import app.core2.Notifier;
import app.dispatch.TaskRunnable2;
import java.util.HashMap;
import java.util.List;
import app.library.RadioStation;
import app.ui3.BaseActivity;
import app.ui3.BiosArtistNavArgs;
import app.ui3.DedicaceBottomSheet;
import app.ui3.LyricsFragmentAction;
import app.ui3.PrefChangeListener;
import app.ui3.RequestBottomSheet;

/**
 * Activity holding the player, panel, drawer and search state. Nearly every field is public and
 * mutable, so any class with a reference can change it and reads may see values set elsewhere.
 * <p>
 * Main screen of the app. It keeps the now-playing state (station, podcast, play/pause, sleep
 * timer, live delay) and updates it from the player service's broadcasts and its bound service
 * connection. The receivers and the service connection are created here in the constructor; they
 * read and write this activity's fields directly.
 * <p>
 * Main screen that hosts the toolbar search, the sliding player panel, the drawer, the bottom
 * navigation and the cast button, all wired in onCreate.
 */
public class MainActivity extends BaseActivity {
    /**
     * Shared OkHttp client for the first lyrics request in fetchLyrics; the static initializer
     * gives it 8-second connect and read timeouts. checkLiveTvStatus does not use it and builds
     * its own client with 5-second timeouts on each call.
     */
    public static final OkHttpClient httpClient;
    public View headerView;
    public View footerView;
    public View controlsView;
    public ObjectAnimator coverAnimator;
    public View castView;
    public PlayerView playerView;
    public AudioManager audioManager;
    public View menuView;
    public PlayerHolder mediaController;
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
    public ImageView searchImage;
    public ImageView closeImage;
    public TextView artistText;
    public ImageView nextImage;
    public View musicLoadingView;
    public ImageButton actionButton;
    public PlayerService playerService;
    public ImageView previousImage;
    public PlayerViewHolder playerViewHolder;
    public CountDownTimer sleepTimer;
    public PlayerViewModel playerEventHandler;
    public ImageView logoImage;
    public RadioApiService apiService;
    public EditText searchEditText;
    public View progressView;
    public TextView artistName;
    public TextView fullTitle;
    public TextView trackTitleText;
    public TextView fullArtistText;
    public TextView artistText2;
    public NavigationView navigationView;
    public TextView sleepTimerText;
    public TextView miniTimerText;
    public TextView titleText;
    public ViewPager viewPager;
    public TextView statusText;
    public RecyclerView recyclerView;
    /**
     * Adapter of the station cover cards. getCachedView(position) returns a card only while the
     * pager keeps that page instantiated, so every reader in this class null-checks the result
     * before touching the covers.
     */
    public CoverPagerAdapter pagerAdapter;
    public RelativeLayout rootLayout;
    public SearchResultAdapter adapter;
    /**
     * Holds the lyrics loading dialog that fetchLyrics creates, the same object as
     * lyricsAlertDialog; openLyrics dismisses it through this field and sets the field back to
     * null.
     */
    public androidx.appcompat.app.AlertDialog drawerToggle;
    public RelativeLayout mainLayout;
    public RelativeLayout playerLayout;
    public RelativeLayout searchLayout;
    /**
     * Set together with currentPodcastId when the podcast status receiver switches to a podcast,
     * and cleared by broadcastPodcastStatus or by leaving podcast mode. While it is non-null,
     * progressRunnable and reportPlaybackProgress save no progress at all.
     */
    public String pendingPodcastId;
    public View shadowView;
    /**
     * Holds the cover URL that updateNowPlaying last started loading. loadCoverArt reads it as the
     * URL to show on the current card, and refreshPlayerState, resetPlaybackState and
     * switchStation empty it so the next cover counts as new and is loaded again.
     */
    public String currentTitle;
    public View backgroundView;
    /**
     * Receives the first argument of updateNowPlaying, which the metadata receiver and
     * onMediaMetadataChanged fill with the track title; currentTrackTitle reads it before any text
     * view.
     */
    public String currentArtist;
    public PlayerWaveformView waveformView;
    public String currentCoverUrl;
    public View dividerView;
    /**
     * True while a podcast plays: the podcast status receiver sets it, switchStation and
     * resetPlaybackState clear it. It switches the player to cover mode, makes the metadata
     * receiver drop radio metadata, hides the waveform and turns the light background into blur.
     */
    public boolean coverBackgroundActive = false;
    public int selectedTabIndex = 0;
    // Opaque black (0xFF000000)
    public int backgroundColor = -16777216;
    public boolean isLoadingStations = false;
    public RadioStation currentStation = null;
    public List<RadioStation> stationList = new ArrayList<>();
    /**
     * onStart sets this to true after registering networkErrorReceiver, and onStop unregisters
     * that receiver only while it is true and then resets it, so the receiver is never registered
     * twice across start and stop cycles.
     */
    public boolean isBassBoostEnabled;
    /**
     * Guard for metadataReceiver: onStart registers the receiver only while this is false and sets
     * it to true on success; onStop unregisters the receiver while it is true and resets it.
     */
    public boolean isNightMode;
    /**
     * Guard for sleepTimerReceiver between onStart and onStop, set after registration and reset
     * after unregistration. The sleep-timer receiver itself also sets it to false when the timer
     * finishes.
     */
    public boolean isSleepTimerActive;
    public String currentStreamUrl;
    public String currentStationName;
    public String currentStationId;
    public String lastTitle;
    public String lastArtist;
    public String lastCoverUrl;
    /**
     * Media router callback that onStart adds with the live-audio selector and onStop removes;
     * isEqualizerEnabled records whether it is currently added.
     */
    public final EmptyAdapterListener mediaBrowserCallback;
    /**
     * Whether the current song is liked. toggleLikeSong flips it before the server answers;
     * checkStoredCredentials, setLiveState and logout overwrite it.
     */
    public boolean isFavorite;
    /**
     * Guard for podcastStatusReceiver: set after onStart registers it and reset after onStop
     * unregisters it.
     */
    public boolean isCastConnected;
    public boolean isPlaying;
    public boolean isBuffering;
    public boolean isPanelExpanded;
    public boolean isFirstLaunch;
    /**
     * Handler on which progressRunnable re-posts itself once a second; onStop removes that
     * runnable and onDestroy clears every message left on it.
     */
    public final MainThreadHandler playPauseRequests;
    public final MainThreadHandler pauseStateObserver;
    public final MainThreadHandler metadataHandler;
    public final MainThreadHandler bufferingObserver;
    public final MainThreadHandler errorObserver;
    public final MainThreadHandler excerptHandler2;
    public final MainThreadHandler liveDelayHandler;
    public final MainThreadHandler networkStateStore;
    public int retryCount;
    public final MainThreadHandler episodeHandler;
    public final ExecutorService backgroundExecutor;
    public final PrefChangeListener prefChangeListener;
    public final HashMap stationCache;
    public final HashMap coverCache;
    public final HashMap metadataCache;
    public final HashMap favoriteCache;
    public final HashMap genreCache;
    public final HashMap countryCache;
    public boolean isReceiverRegistered;
    public long listenStartUtc;
    public long lastMetadataUpdate;
    public long lastClickTime;
    public int reconnectAttempts;
    public long bufferStartTime;
    public long totalBufferTime;
    public long sessionStartTime;
    public long lastErrorTime;
    /**
     * Main-looper handler that carries the loading and error timeouts of updatePlaybackState,
     * which post hideControlsRunnable on it and remove it again on every call.
     */
    public final Handler uiHandler;
    public boolean isActivityVisible;

    static {
        // Shared HTTP client with 8-second timeouts
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The static initializer runs once when the class loads, before any activity exists, and
        // fills both static fields: the HTTP client below and the shared Gson parser.
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(8L, unit);
        builder.readTimeout(8L, unit);
        httpClient = new OkHttpClient(builder);
        // jsonParser is shared by all instances and is called from OkHttp callback threads in
        // fetchLyrics; Gson instances are thread-safe, so this sharing needs no lock.
        jsonParser = new Gson();
    }
    public ImageView coverImage;
    public ImageView iconImage;
    /**
     * Podcast controls holder. onCreate points dataStore, playerViewHolder and podcastControls at
     * one object, so the progress branch of the metadata receiver, the podcast status receiver and
     * setCoverMode all update the same slider, texts and container.
     */
    public PlayerViewHolder dataStore;
    public TextView elapsedTextView;
    public SearchResultAdapter searchResultAdapter;
    /**
     * Id of the podcast whose progress is tracked. The podcast status receiver sets it for a
     * usable id (not null, not empty, not "-1") and clears it when leaving podcast mode; while it
     * is null no progress is saved.
     */
    public String currentPodcastId;
    public String currentPodcastTitle;
    public String currentPodcastCover;
    /**
     * Counter that toggleLikeSong increments on each like and each unlike; checkStoredCredentials
     * reads its value at call time and hands it to LikedSongCallback.
     */
    public int currentPage = 0;
    /**
     * Written only by serviceConnection2: true from onServiceConnected until
     * onServiceDisconnected. The episode-ended branch reads the podcast queue only while it is
     * true.
     */
    public boolean isServiceBound = false;
    /**
     * Registered in the constructor because activity result launchers must be registered before
     * the activity reaches STARTED; a registration later, such as inside a click handler, throws
     * IllegalStateException.
     */
    public final ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Wanted bass boost state that onServiceConnected applies to the bassBoost effect; it starts
     * false, and onServiceConnected writes the same value back after applying it.
     */
    public boolean bassBoostEnabled;
    public String currentArtist2;
    /**
     * Cover URL from the latest metadata. The pre-Android 12 blur in refreshPlayerAppearance, the
     * like request in toggleLikeSong and the cover-mode replay in refreshPlayerState all read it.
     */
    public String artworkUrl;
    /**
     * Last first argument that updateNowPlaying faded into the title views; comparing with it
     * skips the fade when the text did not change. resetPlaybackState empties it so the next
     * metadata animates in.
     */
    public String currentArtist3;
    /**
     * Last second argument faded in by updateNowPlaying, compared the same way to avoid redundant
     * fades; resetPlaybackState and switchStation empty it so the next song text animates in
     * again.
     */
    public String currentSong;
    /**
     * Cast session listener added in onCreate and removed in onDestroy. Only the resumed and
     * started callbacks act; the others are empty.
     */
    public final SessionManagerListener<Session> castListener;
    /**
     * Guard for audioVolumeReceiver: onStart registers it only while this is false, and onStop and
     * onDestroy unregister it while it is true, resetting the flag each time.
     */
    public boolean isSensorEnabled;
    /**
     * Guard for the media router callback: set after onStart adds mediaBrowserCallback and reset
     * after onStop removes it.
     */
    public boolean isEqualizerEnabled;
    public boolean isFullscreen;
    public final MainThreadHandler excerptHandler;
    /**
     * Listener on the default shared preferences, registered in onStart and unregistered in onStop
     * so it only reacts while the activity is started.
     */
    public final PrefChangeListener connectivityChecker;
    public final BroadcastReceiver metadataReceiver;
    public final BroadcastReceiver networkErrorReceiver;
    public final BroadcastReceiver sleepTimerReceiver;
    public final BroadcastReceiver podcastStatusReceiver;
    public final ServiceConnection serviceConnection2;
    public final HashMap lyricsCache;
    public final HashMap artworkCache;
    public final HashMap downloadCache;
    public final BroadcastReceiver volumeTextReceiver;
    /**
     * Elapsed-realtime time of the last podcast progress save. 0 means no save yet, so the next
     * progressRunnable tick saves at once; reportPlaybackProgress also updates it.
     */
    public long lastProgressSaveTime;
    /**
     * Last podcast position in ms seen by progressRunnable. The podcast status receiver saves it
     * for the podcast being left, together with bufferStartTime as duration, and then resets both
     * to 0.
     */
    public long lastPositionUpdate;
    /**
     * Latest status computed by updatePlaybackState from the MediaController; the constructor
     * starts it at IDLE.
     */
    public PlaybackStatus playbackState;
    /**
     * Time of the last accepted play or pause tap, for the 500 ms throttle in togglePlayback.
     */
    public long lastTapTime;
    /**
     * Elapsed-realtime start of the current loading spell, 0 when not loading. updatePlaybackState
     * counts the 15-second timeout from it and resets it when the status leaves LOADING.
     */
    public long loadingStartTime;
    /**
     * Elapsed-realtime time of the first error in a row, 0 otherwise; updatePlaybackState records
     * and clears it.
     */
    public long errorStartTime;
    /**
     * Used by showSnackbar(int) as the time the last retry snackbar was shown, which limits that
     * snackbar to one every 10 seconds.
     */
    public long lastSeekTime;
    /**
     * Posted by updatePlaybackState: true only while the stream is loading and no podcast plays.
     */
    public final MutableLiveData<Boolean> isOnlineLiveData;
    /**
     * Posted by setPlaybackState: true while playing outside podcast mode.
     */
    public final MutableLiveData<Boolean> isPlayingLiveData;
    /**
     * Posted by setCoverMode with the value isPlaying && !coverBackgroundActive, read from the
     * fields at that moment.
     */
    public final MutableLiveData<Boolean> isBufferingLiveData;
    /**
     * Whether the previous refreshPlayerState pass showed the video background; the next pass uses
     * it to detect the return to cover mode and reload the cover.
     */
    public boolean isPaused;
    public final BroadcastReceiver audioVolumeReceiver;
    /**
     * Podcast progress loop on playPauseRequests. Each run re-posts itself after one second only
     * while the controller plays, so it stops by itself when playback stops and onStop also
     * removes it.
     */
    public final Runnable progressRunnable;

    /**
     * Builds the receivers, the service connection, the cast listener and the handlers as final
     * fields here, so onStart, onStop, onDestroy and onCreate all refer to the same instances when
     * registering and unregistering them.
     */
    public MainActivity() {
        new ArrayDeque<>();
        new ArrayList<>();
        new HashSet<>();
        new HashSet<>();
        ActivityResultContracts.StartActivityForResult resultContract = new ActivityResultContracts.StartActivityForResult();
        activityResultLauncher = registerForActivityResult(resultContract, new ActivityResultHandler(this));
        isPlaying = false;
        coverBackgroundActive = false;
        bassBoostEnabled = false;
        currentArtist = "";
        currentArtist2 = "";
        artworkUrl = "";
        currentArtist3 = "";
        currentSong = "";
        currentTitle = "";
        // Only two callbacks do anything: a resumed session loads the live stream again at once
        // through castAudio, and a started session asks the user whether to open the TV app or
        // only cast the audio.
        castListener = new SessionManagerListener<Session>() {
            @Override
            public final void onSessionEnded(Session session, int error) {
            }

            @Override
            public final void onSessionEnding(Session session) {
            }

            @Override
            public final void onSessionResumeFailed(Session session, int statusCode) {
            }

            @Override
            public final void onSessionResumed(Session session, boolean wasSuspended) {
                // A resumed session gets no dialog; it goes straight to castAudio with the live
                // stream.
                castAudio((CastSession) session);
            }

            @Override
            public final void onSessionResuming(Session session, String sessionId) {
            }

            @Override
            public final void onSessionStartFailed(Session session, int error) {
            }

            @Override
            public final void onSessionStarted(Session session, String sessionId) {
                CastSession castSession = (CastSession) session;
                MainActivity activity = MainActivity.this;
                // The dialog offers three ways out: the positive button gets CastRetryListener and
                // the negative one ConfirmDialogClickListener with kind 1, both receiving the cast
                // session; the neutral button only closes the dialog.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity,
                        com.talnodor.slywebradio.R.style.ThemeOverlay_App_RoundedDialog);
                builder.setTitle(com.talnodor.slywebradio.R.string.caster_sur_la_tv);
                builder.setMessage(com.talnodor.slywebradio.R.string.voulez_vous_ouvrir_l_application_slyradio_tv_sur_votre_t_l_ou_simplement_diffuser_le_flux_audio);
                MaterialAlertDialogBuilder dialog = builder.setPositiveButton(com.talnodor.slywebradio.R.string.ouvrir_slyradio_tv,
                        new CastRetryListener(activity, castSession))
                        .setNegativeButton(com.talnodor.slywebradio.R.string.diffuser_l_audio,
                                new ConfirmDialogClickListener(activity, castSession, 1));
                // Third button labelled "annuler"
                // Text for the dialog's third button. It is set on the params directly and has no
                // listener attached here.
                dialog.setNeutralButton(com.talnodor.slywebradio.R.string.annuler, null);
                dialog.show();
            }

            @Override
            public final void onSessionStarting(Session session) {
            }

            @Override
            public final void onSessionSuspended(Session session, int reason) {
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
        backgroundExecutor = Executors.newSingleThreadExecutor();
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
        stationCache = new HashMap<>();
        coverCache = new HashMap<>();
        countryCache = new HashMap<>();
        excerptHandler2 = new MainThreadHandler();
        prefChangeListener = new PrefChangeListener(this);
        mainHandler = new MainThreadHandler();
        mainThreadHandler = new MainThreadHandler();
        drawerMenuItems = new HashMap<>();
        stateMap = new HashMap<>();
        destinationIds = new HashMap<>();
        menuIdsByDestination = new HashMap<>();
        activityDestinations = new HashMap<>();
        fragmentDestinations = new HashMap<>();
        listenerDestinations = new HashMap<>();
        mediaBrowserCallback = new EmptyAdapterListener();
        isLikedLiveData = new MutableLiveData<>(Boolean.FALSE);
        hideControlsRunnable = new PlaybackTimeoutRunnable(this);
        connectivityChecker = new PrefChangeListener(this);
        // Dispatches on the action of each local broadcast registered in onStart. Every branch
        // returns after handling its action, so one intent is handled by exactly one branch;
        // intents without an action are ignored.
        metadataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) {
                    return;
                }

                String action = intent.getAction();

                // Both the prefixed and the bare metadata actions are accepted. Radio metadata is
                // dropped while a podcast plays, so it cannot overwrite the podcast title and
                // cover.
                if ("com.talnodor.PLAYER_METADATA".equals(action)
                        || "PLAYER_METADATA".equals(action)) {

                    if (coverBackgroundActive) {
                        return;
                    }

                    String title = intent.getStringExtra("title");
                    String artist = intent.getStringExtra("artist");
                    String art = intent.getStringExtra("coverUrl");
                    intent.getStringExtra("badge");

                    // The fields are stored before the drawer check, so metadata that arrives
                    // while the drawer is open is kept and can be replayed later by
                    // refreshPlayerState; only the view update is skipped.
                    currentArtist = trimOrEmpty(title);
                    currentArtist2 = trimOrEmpty(artist);
                    artworkUrl = trimOrEmpty(art);

                    // No metadata refresh while the start drawer is shown
                    if (drawerLayout != null) {
                        if (drawerLayout.isDrawerOpen(Gravity.START)) {
                            return;
                        }
                        if (drawerLayout.isDrawerVisible(Gravity.START)) {
                            return;
                        }
                    }

                    // The title goes first because updateNowPlaying stores its first argument in
                    // currentArtist and the title views.
                    updateNowPlaying(title, artist, art);
                    return;
                }

                // Progress ticks from the service carry the play flag and the position and
                // duration in ms. setPlaybackState runs only when the flag changes, so the steady
                // stream of ticks does not redraw the buttons each time.
                if ("player.PROGRESS".equals(action)) {
                    boolean isPlaying =
                            intent.getBooleanExtra(
                                    "extra_is_play",
                                    false
                            );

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

                    // Skipped while the user drags the slider (holder.seeking is set), so incoming
                    // ticks do not fight the thumb, and when the holder or its slider is missing.
                    if (holder != null
                            && !holder.seeking
                            && holder.seekSlider != null) {

                        holder.durationMs = totalDurationMs;

                        // A zero duration (unknown length) leaves the slider untouched instead of
                        // dividing by zero. Example: 30 000 ms of 120 000 ms gives 25.0; a
                        // position past the duration would exceed 100 and is clamped to 100.
                        if (totalDurationMs > 0) {
                            float progress =
                                    (currentPositionMs * 100f) / totalDurationMs;

                            progress = Math.max(
                                    0f,
                                    Math.min(100f, progress)
                            );

                            holder.seekSlider.setValue(progress);
                        }

                        if (holder.elapsedText != null) {
                            holder.elapsedText.setText(
                                    PlayerViewHolder.formatTime(currentPositionMs)
                            );
                        }

                        if (holder.durationText != null) {
                            holder.durationText.setText(
                                    PlayerViewHolder.formatTime(totalDurationMs)
                            );
                        }
                    }

                    return;
                }

                // Excerpt playback reports only its play flag, handled with the same change-only
                // update as the progress branch.
                if ("com.talnodor.UPDATE_EXCERPT_UI".equals(action)) {
                    boolean isPlaying =
                            intent.getBooleanExtra("isPlaying", false);

                    if (MainActivity.this.isPlaying != isPlaying) {
                        MainActivity.this.isPlaying = isPlaying;
                        setPlaybackState(isPlaying);
                    }

                    return;
                }

                // Player preferences changed: the player is re-styled, and with the service bound
                // and its ExoPlayer present, the audio effects are initialised again on that
                // player's audio session.
                if ("com.talnodor.ACTION_PLAYER_PREFS_CHANGED".equals(action)) {
                    refreshPlayerAppearance();

                    if (playerService != null) {
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                                .getBoolean(
                                        "player_persist_bass",
                                        false
                                );

                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                                .getBoolean(
                                        "player_persist_eq",
                                        false
                                );

                        PlayerService service = playerService;
                        ExoPlayer player = service.player;

                        if (player != null) {
                            service.initAudioEffects(
                                    player.getAudioSessionId()
                            );
                        }
                    }

                    return;
                }

                // The live-delay badge shows only for delays of 5 seconds or more and is hidden
                // below that. Example: 125 000 ms gives 125 s, which is formatted as 2 minutes and
                // 5 seconds. Nothing happens when the badge container is missing.
                if ("player.LIVE_DELAY".equals(action)) {
                    long delayMs =
                            intent.getLongExtra(
                                    "extra_delay_ms",
                                    0L
                            );

                    if (liveDelayContainer == null) {
                        return;
                    }

                    if (delayMs < 5000L) {
                        liveDelayContainer.setVisibility(View.GONE);
                        return;
                    }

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
                    // The episode screen counts down in its own overlay; a second countdown would skip twice.
                    androidx.fragment.app.Fragment navHost = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
                    if (navHost != null && navHost.getChildFragmentManager().getPrimaryNavigationFragment() instanceof com.talnodor.fragment.FragmentPodcastsDetails) return;
                    // The "binge" tag keeps a second autoplay sheet from stacking on one already
                    // shown, and the podcast queue is read only while the service is bound.
                    if (getSupportFragmentManager().findFragmentByTag("binge") == null) {
                        PodcastQueue queue = (isServiceBound && playerService != null)
                                ? playerService.podcastQueue
                                : null;

                        // No sheet is shown when the queue is missing or has no further episode; a
                        // null next episode still opens the sheet with an empty title and cover.
                        if (queue != null && queue.hasNext()) {
                            Podcast current = queue.next();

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

                            dialog.setArguments(args);
                            dialog.show(
                                    getSupportFragmentManager(),
                                    "binge"
                            );
                        }
                    }
                }
            }
        };
        // A network failure reported by the service switches the UI to paused and shows the
        // no-internet prompt with RetryAction kind 3 as its action.
        networkErrorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("ACTION_NETWORK_ERROR_STOP".equals(intent.getAction())) {
                    isPlaying = false;
                    setPlaybackState(false);
                    NoInternetPrompt.show(
                            MainActivity.this,
                            new RetryAction(MainActivity.this, 3)
                    );
                }
            }
        };
        // The service reports the end of the sleep timer: the timer text is hidden and emptied,
        // the on-screen countdown stops and the buttons show the paused state.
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

                    if (sleepTimer != null) {

                        sleepTimer.cancel();
                    }

                    isSleepTimerActive = false;

                    isPlaying = false;

                    setPlaybackState(false);
                }
            }
        };
        // Handles switches between podcasts and back to radio. The order matters: the progress of
        // the podcast being left is saved before the ids and position counters are overwritten,
        // and the counters are reset before the new podcast starts counting.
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

                    boolean switchedToPodcast = coverBackgroundActive;

                    refreshPlayerAppearance();

                    // Save the progress of the podcast being left
                    if (currentPodcastId != null
                            && (!switchedToPodcast || !currentPodcastId.equals(newPodcastId))) {
                        // Saves only when a position was seen (above 0), with lastPositionUpdate
                        // as position and bufferStartTime as duration. It applies when leaving
                        // podcast mode or when moving to a different podcast id; the same id again
                        // saves nothing here.
                        if (lastPositionUpdate > 0) {
                            getPlayerHelper().saveProgress(
                                    currentPodcastId, currentPodcastTitle, currentPodcastCover,
                                    lastPositionUpdate, bufferStartTime, false
                            );
                        }
                    }

                    // An id that is null, empty or "-1" does not count as a podcast: both ids are
                    // cleared, which turns off progress saving until a valid podcast arrives.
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

                    // Zeroing lastProgressSaveTime makes the next progressRunnable tick save at
                    // once for the new podcast.
                    lastPositionUpdate = 0;
                    bufferStartTime = 0;
                    lastProgressSaveTime = 0;

                    // Only the podcast direction updates titles and the podcast holder; the radio
                    // direction just falls through to setCoverMode(false).
                    if (coverBackgroundActive) {
                        updateNowPlaying(title, artist, cover);
                        if (dataStore != null) {
                            // In this holder the title field keeps the podcast id and the subtitle
                            // keeps the podcast title.
                            dataStore.title = newPodcastId;
                            dataStore.subtitle = title;
                            dataStore.artworkUrl = cover;

                            if (cover != null && !cover.isEmpty()) {
                                MainActivity owner = dataStore.activity;
                                // Loads the cover as a bitmap into ArtworkTarget, which receives
                                // the holder; DiskCacheStrategy.ALL keeps both the source and the
                                // resized copies on disk.
                                Glide.with(owner).asBitmap().load(cover).diskCacheStrategy(DiskCacheStrategy.ALL).into(new ArtworkTarget(dataStore));
                            }

                            PlayerViewHolder dataStore = MainActivity.this.dataStore;
                            ImageView miniPodcastCover = findViewById(com.talnodor.slywebradio.R.id.mini_podcast_cover);
                            ImageView miniAppIcon = findViewById(com.talnodor.slywebradio.R.id.mini_app_icon);
                            TextView miniHeaderTitle = findViewById(com.talnodor.slywebradio.R.id.mini_header_title);

                            // The mini player shows the podcast cover with 8 px rounded corners
                            // and hides the app icon; without a cover URL, or without the cover
                            // view, it shows the app icon instead.
                            if (dataStore.artworkUrl != null && !dataStore.artworkUrl.isEmpty() && miniPodcastCover != null) {
                                MainActivity owner = dataStore.activity;
                                Glide.with(owner)
                                        .load(dataStore.artworkUrl)
                                        .transform(new RoundedCorners(8))
                                        .placeholder(com.talnodor.slywebradio.R.drawable.dem_image)
                                        .error(com.talnodor.slywebradio.R.drawable.dem_image)
                                        .into(miniPodcastCover);

                                miniPodcastCover.setVisibility(View.VISIBLE);
                                if (miniAppIcon != null) miniAppIcon.setVisibility(View.GONE);
                            } else {
                                if (miniPodcastCover != null) miniPodcastCover.setVisibility(View.GONE);
                                if (miniAppIcon != null) miniAppIcon.setVisibility(View.VISIBLE);
                            }

                            if (dataStore.subtitle != null && !dataStore.subtitle.isEmpty() && miniHeaderTitle != null) {
                                miniHeaderTitle.setText(dataStore.subtitle);
                            }
                        }
                    }

                    // Runs in both directions, so leaving podcast mode hides the podcast controls
                    // and shows the quick actions again.
                    setCoverMode(coverBackgroundActive);
                }
            }
        };
        // Bound in onCreate with BIND_AUTO_CREATE and unbound in onDestroy. On connect it keeps
        // the service from the local binder, gives the ad manager a weak reference to this
        // activity so the service does not keep it reachable, re-applies bass boost and syncs the
        // play state.
        serviceConnection2 = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                PlayerService.LocalBinder binder = (PlayerService.LocalBinder) service;
                playerService = binder.getService();
                isServiceBound = true;
                AdManager adManager = playerService.adManager;
                if (adManager != null) {
                    adManager.contextRef = new WeakReference<>(MainActivity.this);
                }
                // Re-apply the current bass boost setting
                boolean enabled = bassBoostEnabled;
                // With boost wanted and no effect held, a BassBoost with priority 3 on audio
                // session 0 is created and enabled; with boost unwanted, a held effect is
                // disabled, released and dropped. Creation can throw on devices without the
                // effect, which is only logged.
                if (playerService != null) {
                    try {
                        if (enabled) {
                            if (bassBoost == null) {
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
                    // When the service is already playing, its podcast title, artist and cover
                    // (null turned into empty) go to updateNowPlaying and the buttons show
                    // playing; otherwise they show paused. Any exception is swallowed so a
                    // half-ready service cannot crash the bind.
                    if (playerService.isPlaying()) {
                        PlayerService player = playerService;
                        String title = player.podcastTitle == null ? "" : player.podcastTitle;
                        String artist = player.podcastArtist == null ? "" : player.podcastArtist;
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
                // Android calls this only when the service's process dies or crashes; a normal
                // unbind does not, so the fields are cleared only in that case.
                isServiceBound = false;
                playerService = null;
            }
        };
        lyricsCache = new HashMap<>();
        artworkCache = new HashMap<>();
        genreCache = new HashMap<>();
        favoriteCache = new HashMap<>();
        downloadCache = new HashMap<>();
        metadataCache = new HashMap<>();
        isSleepTimerActive = false;
        // Writes the music stream volume as "current / max", for example "7 / 15", into
        // tv_volume_value. onResume registers it and onPause unregisters it.
        volumeTextReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                    if (audioManager != null) {
                        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        TextView volumeValue = findViewById(com.talnodor.slywebradio.R.id.tv_volume_value);
                        if (volumeValue != null) {
                            volumeValue.setText(current + " / " + max);
                        }
                    }
                }
            }
        };
        lastProgressSaveTime = 0L;
        lastPositionUpdate = 0L;
        bufferStartTime = 0L;
        playbackState = PlaybackStatus.IDLE;
        selectedTabIndex = 0;
        lastTapTime = 0L;
        loadingStartTime = 0L;
        errorStartTime = 0L;
        lastSeekTime = 0L;
        // Bound to the main looper explicitly, so timeouts posted from any thread still run on the
        // UI thread.
        uiHandler = new Handler(Looper.getMainLooper());
        isOnlineLiveData = new MutableLiveData<>(Boolean.FALSE);
        isPlayingLiveData = new MutableLiveData<>(Boolean.FALSE);
        isBufferingLiveData = new MutableLiveData<>(Boolean.FALSE);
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
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                MediaController controller = mediaController2;
                if (controller != null && controller.isPlaying()) {
                    long position = controller.getCurrentPosition();
                    long duration = controller.getDuration();
                    // Saves only in podcast mode with a tracked id and no pending id. Position and
                    // duration are kept in lastPositionUpdate and bufferStartTime, where the
                    // podcast status receiver finds them when the podcast changes.
                    if (currentPodcastId != null && coverBackgroundActive && pendingPodcastId == null) {
                        lastPositionUpdate = position;
                        bufferStartTime = duration;
                        long currentTime = SystemClock.elapsedRealtime();
                        // Persist the progress at most every 10 seconds
                        if (lastProgressSaveTime <= 0 || (currentTime - lastProgressSaveTime) >= 10000) {
                            // Example: with ticks every second, saves happen at the first tick and
                            // then at the ticks 10, 20 and 30 seconds later; the ticks in between
                            // only update the two counters.
                            lastProgressSaveTime = currentTime;
                            getPlayerHelper().saveProgress(
                                    currentPodcastId, currentPodcastTitle, currentPodcastCover,
                                    position, duration, false
                            );
                        }
                    }
                    // The re-post sits inside the playing check, so the loop ends as soon as the
                    // controller stops playing and must be posted again to resume.
                    playPauseRequests.postDelayed(this, 1000);
                }
            }
        };
    }

    public View dragPanel;
    public View aboveTitlesContainer;
    public View expPanelControls;
    public View minLoadingView;
    public View cardSlideGenre;
    public ImageView fullPlayButtonIcon;
    public ImageView ivCurrentImge1;
    public ImageView ivCurrentImge2;
    public MediaController mediaController2;
    public ImageView groupIvCurrentPlay;
    public View bottomPanelView;
    public ImageButton btnPlaylistOptions;
    public View linearPlayMinePlaylistCont;
    public TextView trackTitle;
    public TextView artistNameTxt;
    public RelativeLayout llStarPrincipale;
    public SearchResultAdapter bottomSheetHelper;
    public PodcastProgressStore playerHelper;
    public int dominantColor = 0xFF000000;
    public int currentPosition;
    /**
     * PlaybackTimeoutRunnable bound to this activity; updatePlaybackState posts it on uiHandler
     * after the loading or error timeout and removes it on every call.
     */
    public final PlaybackTimeoutRunnable hideControlsRunnable;

    /**
     * How long a stream may stay in LOADING before hideControlsRunnable runs, counted from
     * loadingStartTime.
     */
    private static final long LOADING_TIMEOUT_MS = 15_000;
    /**
     * Delay before hideControlsRunnable runs on an error; each error pass posts it again with the
     * full delay.
     */
    private static final long ERROR_TIMEOUT_MS = 4_000;

    /**
     * Cancels the sleep timer in every place it lives: the alarm, the on-screen countdown, the
     * stored target in prefs_sleep and the timer views. refreshSleepTimer then recomputes
     * visibility from the now-missing target, and a snackbar and a tracking event confirm the
     * cancel.
     */
    public static void cancelSleepTimer(MainActivity activity) {
        activity.isLoadingStations = false;

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity, SleepReceiver.class);
        // The PendingIntent must match the one that set the alarm (same SleepReceiver component
        // and request code 0), because AlarmManager.cancel finds alarms by an equal intent; a
        // different intent would leave the alarm armed.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // 1. On annule l'alarme programmée
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }

        // 2. On annule le compte à rebours visuel
        if (activity.sleepTimer != null) {
            activity.sleepTimer.cancel();
        }

        // The stored target is removed before refreshSleepTimer runs; with the old target still
        // stored, refreshSleepTimer would find it in the future and start the countdown again.
        activity.clearSleepTimer();

        // A. On remet à zéro le compteur du menu de réglages
        TextView sleepTimeView = activity.findViewById(R.id.tv_music_sleepTime);
        if (sleepTimeView != null) {
            sleepTimeView.setText("00:00");
            sleepTimeView.setVisibility(View.GONE); // On cache proprement le texte
        }

        // B. On nettoie aussi la pastille du mini-player
        if (activity.miniTimerText != null) {
            activity.miniTimerText.setText("00:00");
        }
        if (activity.bottomPanelView != null) {
            activity.bottomPanelView.setVisibility(View.GONE);
        }

        activity.refreshSleepTimer();
        Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.sleep_timer_cancelled), Snackbar.LENGTH_SHORT).show();

        // Tracking stop
        Tracker.track("sleep_timer_cancel", null, Tracker.mapOf("source", "player_settings"));
    }

    /**
     * Hides the search result list and the search controls and empties the search adapter.
     * recyclerView and bottomSheetHelper are used without null checks, so onCreate must have found
     * rv_search_results and the toolbar search field.
     */
    public static void resetPlaybackViews(MainActivity activity) {
        activity.recyclerView.setVisibility(View.GONE);
        if (activity.controlsView != null) activity.controlsView.setVisibility(View.GONE);
        activity.bottomSheetHelper.submitList(null);
    }

    /**
     * Derives one PlaybackStatus from the MediaController and the session connectivity, then
     * updates the loading spinners, the button alpha and labels, and arms or clears the timeout
     * runnable. It does nothing until mediaController2 is set.
     */
    public static void updatePlaybackState(MainActivity activity) {
        if (activity.mediaController2 == null) return;

        // 1. ÉTAT RÉEL DU LECTEUR
        boolean connected = true;
        try {
            // If SessionManager throws, connectivity is taken as present, so a failure there can
            // never show the offline state.
            connected = SessionManager.getInstance().connected;
        } catch (Throwable ignored) {}
        boolean isExoPlaying = activity.mediaController2.isPlaying();        // true = ça joue
        boolean mediaReady   = activity.mediaController2.getPlayWhenReady();
        int playerState      = activity.mediaController2.getPlaybackState();
        boolean hasError     = activity.mediaController2.getPlayerError() != null;

        // ============================
        // 2. ALGORITHME DE CALCUL INSTANTANÉ
        // ============================
        PlaybackStatus newState;

        // The checks run in order: playing wins, then a player error, then the play-when-ready
        // cases, then idle. Example: play-when-ready with STATE_BUFFERING while connected gives
        // LOADING; not ready, offline and idle gives OFFLINE; not ready and ENDED gives PAUSED.
        if (isExoPlaying) {
            // Si on joue, le loading est forcément terminé
            newState = PlaybackStatus.PLAYING;
        } else if (hasError) {
            newState = PlaybackStatus.ERROR;
        } else if (mediaReady) {
            if (!connected) {
                newState = PlaybackStatus.OFFLINE;
            } else if (playerState == androidx.media3.common.Player.STATE_BUFFERING
                    || playerState == androidx.media3.common.Player.STATE_IDLE) {
                newState = PlaybackStatus.LOADING;
            } else if (playerState == androidx.media3.common.Player.STATE_READY) {
                newState = PlaybackStatus.PLAYING;
            } else {
                newState = PlaybackStatus.PAUSED;
            }
        } else if (!connected && playerState == androidx.media3.common.Player.STATE_IDLE) {
            newState = PlaybackStatus.OFFLINE;
        } else if (playerState == androidx.media3.common.Player.STATE_IDLE) {
            newState = PlaybackStatus.IDLE;
        } else {
            newState = PlaybackStatus.PAUSED;
        }

        activity.playbackState = newState;

        long now = SystemClock.elapsedRealtime();
        // Only LOADING counts as loading; the spinners, the dimmed buttons and the timeouts below
        // all key on this flag.
        boolean effectiveLoading = (newState == PlaybackStatus.LOADING);

        // ============================
        // 3. MISE À JOUR IMMÉDIATE DE L'INTERFACE
        // ============================

        // --- A. ROND DE CHARGEMENT MINI PLAYER ---
        if (activity.minLoadingView != null) {
            activity.minLoadingView.setVisibility(effectiveLoading ? View.VISIBLE : View.GONE);
        }

        // --- B. ROND DE CHARGEMENT PLAYER PLEIN ÉCRAN ---
        if (activity.musicLoadingView != null) {
            activity.musicLoadingView.setVisibility(effectiveLoading ? View.VISIBLE : View.GONE);
        }

        // --- C. ATTÉNUATION PENDANT LE CHARGEMENT ---
        float logoAlpha = effectiveLoading ? 0.35f : 1f;
        if (activity.fullPlayButtonIcon != null) activity.fullPlayButtonIcon.setAlpha(logoAlpha);
        if (activity.logoImage != null) activity.logoImage.setAlpha(logoAlpha);

        // --- D. ACCESSIBILITÉ ET LABELS ---
        String labelRes = effectiveLoading
                ? activity.getString(R.string.player_cd_loading)
                : (newState == PlaybackStatus.PLAYING || newState == PlaybackStatus.LOADING)
                ? activity.getString(R.string.player_cd_pause)
                : activity.getString(R.string.player_cd_play);

        // Labels follow the same status: LOADING gets the loading text, PLAYING the pause text,
        // and every other status the play text.
        if (activity.fullPlayButtonIcon != null) activity.fullPlayButtonIcon.setContentDescription(labelRes);
        if (activity.logoImage != null) activity.logoImage.setContentDescription(labelRes);

        // ============================
        // 4. LOGIQUE RESTANTE ET TIMERS
        // ============================

        boolean playerSaysOnline = effectiveLoading && !activity.coverBackgroundActive;
        activity.isOnlineLiveData.postValue(playerSaysOnline);

        // --- En cas d'erreur, on repasse l'UI en pause ---
        if (newState == PlaybackStatus.ERROR && activity.isPlaying) {
            // An error while the UI still shows playing flips the buttons back to play; an error
            // while already paused changes nothing here.
            activity.setPlaybackState(false);
        }

        // --- TIMERS ---
        activity.uiHandler.removeCallbacks(activity.hideControlsRunnable);

        // The pending timeout was removed just above, so each call leaves at most one posted.
        // Example: loading began 6 s ago, so hideControlsRunnable runs after 9 s; after 15 s or
        // more the remaining time is clamped to 0 and it runs at once.
        if (effectiveLoading) {
            if (activity.loadingStartTime == 0L) activity.loadingStartTime = now;
            long elapsed = now - activity.loadingStartTime;
            long remaining = Math.max(0, LOADING_TIMEOUT_MS - elapsed);
            activity.uiHandler.postDelayed(activity.hideControlsRunnable, remaining);
        } else {
            activity.loadingStartTime = 0L;
        }

        // Errors always wait the full 4 seconds from this call; errorStartTime is only recorded
        // here and reset when the status leaves ERROR.
        if (newState == PlaybackStatus.ERROR) {
            if (activity.errorStartTime == 0L) activity.errorStartTime = now;
            activity.uiHandler.postDelayed(activity.hideControlsRunnable, ERROR_TIMEOUT_MS);
        } else {
            activity.errorStartTime = 0L;
        }
    }

    /**
     * Scales the existing alpha channel and keeps the RGB bits. Example: 0x80FF0000 with 0.5 gives
     * round(128 × 0.5) = 64, so 0x40FF0000; alpha 1.0 returns the color unchanged.
     */
    public static int withAlpha(int color, float alpha) {
        return (color & 0x00FFFFFF) | (Math.round(Color.alpha(color) * alpha) << 24);
    }

    /**
     * Fades the view out over 200 ms, swaps the text at the end of that fade, then fades back in
     * over 200 ms. Equal text is left alone, so repeated metadata does not flicker; the new text
     * must not be null, and a null view is ignored.
     */
    public static void animateTextChange(final TextView tv, final String random) {
        if (tv == null) return;
        final String currentText = tv.getText().toString();
        if (random.equals(currentText)) return;

        tv.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction(() -> {
                    tv.setText(random);
                    tv.animate().alpha(1f).setDuration(200).start();
                })
                .start();
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void toggleVisibility(View view, boolean isVisible) {
        if (view != null) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Affiche la popup centrée horizontalement juste au-dessus de la vue d'ancrage.
     */
    public static void showPopupAbove(PopupWindow window, View anchor, View content) {
        // The content is measured without limits first, since it is not attached yet and has no
        // size. Example: an anchor at x 100 with width 200 and content 120 wide gives x = 100 +
        // 100 - 60 = 140; y is the anchor top minus the content height.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentWidth = content.getMeasuredWidth();
        int contentHeight = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorX = location[0];
        window.showAtLocation(anchor, 0, anchor.getWidth() / 2 + anchorX - contentWidth / 2, location[1] - contentHeight);
    }

    /**
     * Télécharge le contenu texte d'une URL, lignes jointes par '\n' puis rognées.
     */
    public static String fetchUrlContent(String url) throws IOException {
        // Blocking HTTP read, so it must run off the main thread, where Android throws
        // NetworkOnMainThreadException. The reader is closed by try-with-resources before the
        // connection is disconnected in finally; an HTTP error status surfaces as an IOException
        // from getInputStream.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String result;
        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                StringBuilder builder = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                    builder.append('\n');
                }
                // Each line gets a trailing newline and the whole text is trimmed, so a body "a",
                // "b" comes back as "a\nb" with no final newline; an empty body gives "".
                result = builder.toString().trim();
            }
        } finally {
            connection.disconnect();
        }
        return result;
    }

    /**
     * Indique si le nom d'artiste est exploitable (ni vide ni valeur de remplacement).
     */
    public static boolean isValidArtist(String artist) {
        // Returns false for null, blank, and the placeholder values "inconnu" and "unknown artist"
        // (any case), "-" and "?", all checked on the trimmed value. The title readers use the
        // same check for song titles.
        if (artist != null) {
            String trimmed = artist.trim();
            if (!trimmed.isEmpty() && !trimmed.equalsIgnoreCase("inconnu") && !trimmed.equals("-") && !trimmed.equals("?")
                    && !trimmed.equalsIgnoreCase("unknown artist")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null-safe trim used to normalise metadata before it is stored or compared, so later equals
     * checks never see null.
     */
    public static String trimOrEmpty(String value) {
        if (value == null) {
            return "";
        }
        return value.trim();
    }

    /**
     * Nettoie un titre : décode le HTML et retire les suffixes de version et les parenthèses finales.
     */
    public static String cleanTitle(String title) {
        // A null title gives "" so callers can chain string calls without checks.
        if (title == null) {
            return "";
        }
        // Decodes HTML entities, removes a dash-led suffix such as " - Radio Edit" through to the
        // end of the text, then one trailing bracketed group. Example: "Song (Live) - Remastered"
        // becomes "Song (Live)" and then "Song"; a trailing group that spans two brackets is
        // removed from the first opening one.
        return Html.fromHtml(title, 0).toString()
                .replaceAll("(?i)\\s*[-\u2013\u2014]\\s*(radio edit|remaster(ed)?|single version|official video).*?$",
                "").replaceAll("\\s*[(\\[].*?[)\\]]\\s*$", "").trim();
    }

    /**
     * Interroge le serveur (sans cache) pour savoir si le direct TV est actif.
     */
    public final void checkLiveTvStatus() {
        // Runs only while the session is connected; requireLogin shows the no-internet prompt
        // otherwise. The request bypasses the HTTP cache so the live status is current, and
        // StatusCheckCallback gets the reply on an OkHttp thread.
        if (requireLogin()) {
            Request.Builder builder = new Request.Builder();
            builder.url(app.network.ApiClient.station("https://live-status.example/storage/live/islivetv.txt"));
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.noCache();
            builder.cacheControl(cacheBuilder.build());
            Request request = builder.build();
            // A separate client with 5-second connect and read timeouts is built for each call
            // instead of reusing httpClient.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(5L, TimeUnit.SECONDS);
            OkHttpClient client = new OkHttpClient(clientBuilder);
            client.newCall(request).enqueue(new StatusCheckCallback(this));
        }
    }

    /**
     * Signs out in stages: Firebase and the push token, the participation guard, the listed
     * preference files, reminders and notifications, the role manager, saved credentials, then the
     * login keys of the user preference store. The steps not wrapped in try blocks can throw and
     * stop the rest; the UI update, the account broadcast and the navigation come last.
     */
    public final void logout() {
        // 1. FIREBASE & FCM
        try {
            FirebaseAuth.getInstance().signOut();
        } catch (Exception ignored) {}

        // 2. NETTOYAGE DES CLÉS
        try {
            UserPreferencesStore.saveFcmToken(getApplicationContext(), null);
            // Token deletion is asynchronous; its failure listener does nothing, and the saved
            // token is already cleared above.
            FirebaseMessaging.getInstance().deleteToken()
                    .addOnFailureListener(e -> { });
        } catch (Exception ignored) {}

        // 3. NETTOYAGE GUARDS & PREFS
        ParticipationGuard.cache.clear();
        // The in-memory guard cache and its preference file are cleared together, so neither can
        // restore the previous user's participation state.
        getApplicationContext().getSharedPreferences("participation_guard", Context.MODE_PRIVATE).edit().clear().apply();

        Context ctx = getApplicationContext();

        // Vide toutes les prefs listées dans PREF_NAMES
        for (String prefName : PrefNames.PREF_NAMES) {
            // Clears each preference file named in PrefNames.PREF_NAMES completely, asynchronously
            // through apply.
            ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply();
        }

        Context appContext = ctx.getApplicationContext();
        // Resetting lastReconcileMs to 0 lets the next reconcile run without waiting for its
        // interval; TaskRunnable kind 2 is queued on the reminder executor with the application
        // context, and all shown notifications are cancelled.
        ReminderScheduler.lastReconcileMs = 0L;
        ReminderScheduler.executor.execute(new TaskRunnable(appContext, 2));
        NotificationManagerCompat.from(ctx).cancelAll();

        // The role manager drops the user id, falls back to the guest role and forgets its
        // persisted user id and role JSON.
        UserRoleManager roleManager = UserRoleManager.getInstance();
        roleManager.userId = 0;
        roleManager.applyGuestRole();
        if (roleManager.prefs != null) {
            roleManager.prefs.edit().remove("current_user_id").remove("current_user_role_json").apply();
        }

        ((BiometricCredentialStore) CredentialsStore.getInstance(this).codesByKey).clearSavedCredentials();

        // 4. NETTOYAGE DE L'ÉTAT DE CONNEXION
        UserPreferencesStore prefsStore = appPrefs;
        if (prefsStore != null) {
            Context storeContext = prefsStore.context;
            // Login keys are removed from the store's preferences one by one, together with each
            // key in PrefNames.cacheCounterKeys and the admin and VIP flags, and written in one
            // batch by apply.
            SharedPreferences.Editor editor = prefsStore.preferences.edit();
            editor.remove("is_logged_in");
            editor.remove("user_name");
            editor.remove("name");
            editor.remove("user_avatar");
            editor.remove("server_user_id");
            editor.remove("user_id");
            editor.remove("uid");
            editor.remove("email");
            editor.remove("proimage");
            editor.remove("rem");
            editor.remove("auth_id");
            editor.remove("pass");
            editor.remove("loginType");
            editor.remove("name");
            editor.remove("user_id");
            editor.remove("user_avatar");
            for (String key : PrefNames.cacheCounterKeys) {
                editor.remove(key);
            }
            editor.remove("is_super_admin");
            editor.remove("is_user_vip");
            editor.apply();
            // Four further preference files are cleared whole. In UserPreferences only keys
            // starting with "news_liked_" go, so the rest of that file, such as the last played
            // stream, survives.
            storeContext.getSharedPreferences("sly_user", Context.MODE_PRIVATE).edit().clear().apply();
            storeContext.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().clear().apply();
            storeContext.getSharedPreferences("likes", Context.MODE_PRIVATE).edit().clear().apply();
            storeContext.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().clear().apply();
            SharedPreferences userPreferences = storeContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor userEditor = userPreferences.edit();
            for (String key : userPreferences.getAll().keySet()) {
                if (key.startsWith("news_liked_")) {
                    userEditor.remove(key);
                }
            }
            userEditor.apply();
        }

        // The like state belonged to the signed-out user, so it resets to not liked.
        isFavorite = false;
        updateLikeIcons(false);
        // Mise à jour immédiate de l’UI du header
        if (navigationView != null) {
            View headerView = navigationView.getHeaderView(0);
            if (headerView != null) {
                // Tag FALSE marks the header as not bound, so the next setupNavigationHeader
                // attaches its click listeners again.
                headerView.setTag(Boolean.FALSE);
                updateDrawerHeader(headerView, false);
                updateDrawerAuthItems(headerView, false);
            }
        }

        // --- 5. BROADCAST POUR L'UI GLOBALE ---
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("com.talnodor.ACCOUNT_CHANGED"));

        // Pops back to home if it is on the stack and then navigates to it, so home is on top
        // either way; a navigation failure is only logged, and the drawer is closed in the same
        // try.
        Notifier.showInfo(this, getString(R.string.logout_done));
        try {
            NavController controller = this.navController;
            if (controller != null) {
                controller.popBackStack(R.id.homeFragment, false);
                this.navController.navigate(R.id.homeFragment, null, null);
            }
            if (drawerLayout != null) {
                drawerLayout.closeDrawers();
            }
        } catch (Exception e) {
            Log.e("Logout", "Nav error", e);
        }
    }

    /**
     * Déclenche une recherche centrale sur la barre de recherche principale.
     */
    public final void performSearch() {
        // Récupération et nettoyage de la saisie utilisateur
        String query = searchEditText.getText().toString().trim();

        // 1. Validation de l'entrée (minimum 4 caractères)
        if (query.length() < 4) {
            // Queries of 0 to 3 characters after trimming stop here with a message, before any
            // tracking or network request.
            Notifier.showInfo(this, getString(R.string.search_min_chars));
            return;
        }

        // 2. Tracking analytique
        Tracker.track("search_query", query, Tracker.mapOf(
                "query", query,
                "source", "search_bar_main"
        ));

        // 3. Appel API
        String trimmedQuery = query.trim();

        String apiKey = "YOUR_SEARCH_API_KEY";

        // The search runs asynchronously and SearchResponseCallback receives the results.
        // searchEditText must be set, which onCreate does from the toolbar.
        ApiClient.getInstance();
        ApiClient.getService()
                .searchContent("searchContent", trimmedQuery, apiKey)
                .enqueue(new SearchResponseCallback(this));

        // 4. Ergonomie : Cacher le clavier pour laisser voir les résultats
        View focusedView = getCurrentFocus();
        // The keyboard is hidden through whichever view holds focus, so it also closes when focus
        // moved off the search field; with no focused view it stays as it is.
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }

    public final void playStream(RadioStation station) {
        // 1. Log de validation initiale
        if (station.streamUrl == null || station.streamUrl.isEmpty()) {
            // A station without a stream URL is logged under its name, or "Inconnu" when unnamed,
            // and nothing starts.
            String name = station.name != null ? station.name : "Inconnu";
            Log.e("PlayStream", "URL vide pour le flux " + name);
            return;
        }

        // 2. Préparation de l'Intent
        Intent intent = new Intent(this, PlayerService.class)
                .setAction("com.talnodor.action.PLAY")
                .putExtra("extra_content_type", "radio")
                .putExtra("extra_url", station.streamUrl)
                .putExtra("extra_position", 0L);

        // 3. Lancement du service
        try {
            // Starts PlayerService as a foreground service with the PLAY action, the radio content
            // type, the URL and position 0. The resume URL is saved only after the start call
            // returns without an exception, so a failed start does not change the remembered
            // station.
            ContextCompat.startForegroundService(this, intent);

            // 4. Sauvegarde de la préférence de reprise
            SharedPreferences prefs = getApplicationContext()
                    .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);

            prefs.edit()
                    .putString("last_played_stream_url", station.streamUrl)
                    .apply();
        } catch (Exception e) {
            Log.e("PlayStream", "Erreur lancement service: " + e.getMessage());
        }
    }

    @Override
    public final void collapsePanel() {
        // After the base collapse, the player scroll view is registered as the panel's scrollable
        // child, so the panel can tell scrolling inside it from dragging the panel.
        super.collapsePanel();
        NestedScrollView backScroll = findViewById(R.id.player_scroll_view);
        if (slidingPanel != null && backScroll != null) slidingPanel.setScrollableView(backScroll);
    }

    public final PodcastProgressStore getPlayerHelper() {
        // Created lazily on first use and kept for the life of the activity.
        if (playerHelper == null) playerHelper = new PodcastProgressStore(this);
        return playerHelper;
    }

    public final void scheduleViewPagerSetup() {
        if (viewPager == null || pagerAdapter == null) return;
        // Posts ScrollToBottomTask kind 8 after 50 ms on the main thread; without a pager and
        // adapter it does nothing.
        MainThreadExecutor.INSTANCE.postDelayed(new ScrollToBottomTask(this, 8), 50L);
    }

    // ── UI ────────────────────────────────────────────────
    public View backgroundSolidView;
    public View backgroundGradientView;
    public LinearLayout coverContainer;
    public View separatorView;
    public ImageView backgroundBlurTransition;
    public ImageView castIcon;
    public ImageView backgroundBlurView;
    public ImageView homeLogo;
    public ImageView backgroundCustomView;
    public MediaController mediaSessionController;

    public ImageView menuButton;
    public TextView artistNameText;

    public RelativeLayout maxHeaderLayout;
    public RelativeLayout bottomBar;

    public View haloView;
    public boolean stateFlag = false;

    public int counter;
    public final MainThreadHandler mainHandler;

    // Identifiant d'item du menu latéral -> entrée de navigation
    public final HashMap drawerMenuItems;

    public long lastPodcastPosition;
    public long lastPodcastDuration;

    /**
     * Callback of the lyrics fallback request (fetchLyricsFallback); its failure path posts
     * app.ui2.TaskRunnable2 kind 4, which reads the activity from it.
     */
    public abstract class ProgressCallback implements retrofit2.Callback<BasicResponse<LyricsResponse>> {
        public final MainActivity activity = MainActivity.this;
    }

    /**
     * Receives the resolved user id, as a string, from resolveUserId.
     */
    public interface LikeCountCallback {
        void accept2(String value);
    }

    // ===================== VIDEO BACKGROUND =====================

    public final void refreshPlayerState() {
        // Chooses between the muted, looping video background and the cover pager. Video needs the
        // player_video_background_enabled preference and a track whose label, used as the video
        // URL, is not blank; otherwise the video stops and cover mode returns. Without playerView
        // or the holder nothing happens.
        if (playerView == null || mediaController == null) return;

        PlaybackInfo trackInfo;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean videoBgFeatureEnabled = prefs.getBoolean("player_video_background_enabled", false);

        Object playbackInfo = PlayerStateStore.getInstance().trackLiveData.getValue();
        if (playbackInfo == null) {
            trackInfo = null;
        } else {
            trackInfo = (PlaybackInfo) playbackInfo;
        }

        boolean shouldPlay = videoBgFeatureEnabled && trackInfo != null && !(trackInfo.label.trim().isEmpty());

        if (shouldPlay) {
            // --- MODE VIDÉO ---
            setVisibleOrGone(backgroundBlurView, false);
            setVisibleOrGone(backgroundCustomView, false);
            setVisibleOrGone(backgroundSolidView, false);
            setVisibleOrGone(backgroundGradientView, false);
            setVisibleOrGone(haloView, false);

            playerView.setVisibility(View.VISIBLE);
            PlayerHolder holder = mediaController;
            PlayerView targetView = playerView;
            String videoUrl = trackInfo.label;
            // The start offset is the time since trackInfo.durationMillis, read as an
            // elapsed-realtime timestamp, plus index seconds. Example: now 50 000, durationMillis
            // 20 000 and index 3 give 30 000 + 3 000 = 33 000 ms; a future timestamp counts as 0.
            long elapsed = SystemClock.elapsedRealtime() - trackInfo.durationMillis;
            long offset = trackInfo.index * 1000L;
            long startPosition = Math.max(0L, elapsed) + offset;
            ExoPlayer current;
            // The same URL already loaded in the holder only resumes when paused, so repeated
            // calls do not restart the video.
            if (videoUrl.equals(holder.mediaId) && (current = holder.player) != null) {
                // Même vidéo déjà chargée : on relance seulement si besoin
                if (!current.isPlaying()) {
                    holder.player.play();
                }
            } else {
                // The player is built once per holder: muted, repeating its one item and playing
                // as soon as it is ready.
                if (holder.player == null) {
                    holder.player = new ExoPlayer.Builder(holder.appContext).build();
                    holder.player.setVolume(0.0F);
                    holder.player.setRepeatMode(Player.REPEAT_MODE_ONE);
                    holder.player.setPlayWhenReady(true);
                }
                holder.playerView = targetView;
                targetView.setPlayer(holder.player);
                holder.mediaId = videoUrl;
                holder.player.setMediaItem(MediaItem.fromUri(videoUrl));
                // A positive start position seeks through SeekOnReadyListener once the player is
                // ready; at 0 the video plays from its beginning.
                if (startPosition > 0L) {
                    // Reprend à la position calculée
                    holder.player.addListener(new SeekOnReadyListener(holder, startPosition));
                }
                holder.player.prepare();
                holder.player.play();
            }

        } else {
            // --- MODE COVER ---
            playerView.setVisibility(View.GONE);

            PlayerHolder holder = mediaController;
            ExoPlayer exo = holder.player;

            if (exo != null) {
                try {
                    exo.stop();
                } catch (Exception ignored) {
                }
            }
            // Clearing mediaId makes the next video pass load the item again even if the URL did
            // not change.
            holder.mediaId = null; // On vide le MediaId
        }

        // The pager hides while the video shows and comes back with cover mode, so the two never
        // show together.
        View vp = viewPager;
        if (vp != null) {
            vp.setVisibility(shouldPlay ? View.GONE : View.VISIBLE);
        }

        // ── Retour au mode cover : recharge la carte courante ───────

        if (!shouldPlay && isPaused) {
            // Runs only on the pass that leaves video mode, since isPaused still holds the
            // previous pass's value. The current card's covers are taken again and currentTitle is
            // emptied, so updateNowPlaying treats the stored cover as new and reloads it.
            ViewPager pager = this.viewPager;
            if (pager != null && this.pagerAdapter != null) {
                View cardView = this.pagerAdapter.getCachedView(pager.getCurrentItem());
                if (cardView != null) {
                    this.castIcon = cardView.findViewById(R.id.rotateCircleImageView);
                    this.squareCoverView = cardView.findViewById(R.id.card_square_cover);
                }
                this.currentTitle = "";

                updateNowPlaying(
                        this.currentArtist,
                        this.currentArtist2,
                        this.artworkUrl);

                startCoverRotation();
            }
        }
        // ──────────────────────────────────────────────────────────

        isPaused = shouldPlay;
    }
    // ====================== ARTIST & TRACK ===================

    public final String currentArtistName() {

        // Source PRIMAIRE : currentArtist2

        if (isValidArtist(currentArtist2)) return cleanTitle(currentArtist2);

        // Source SECONDAIRE : texte du TextView interne

        if (artistNameText != null && isValidArtist(artistNameText.getText().toString())) {

            // Checks currentArtist2, then artistNameText, then the tv_track_artist view, and
            // returns the first value isValidArtist accepts, cleaned by cleanTitle; "" when none
            // qualifies.
            return cleanTitle(artistNameText.getText().toString());

        }

        // Source TERTIAIRE : lit directement le TextView tv_track_artist

        View acview = findViewById(R.id.tv_track_artist);

        String fromView = acview instanceof TextView ? ((TextView) acview).getText().toString() : "";

        return isValidArtist(fromView) ? cleanTitle(fromView) : "";

    }

    /**
     * Same three-step lookup as currentArtistName, over currentArtist, artistText and the
     * tv_track_title view; toggleLikeSong refuses to act when this returns "".
     */
    public final String currentTrackTitle() {

        // Source PRIMAIRE : currentArtist

        if (isValidArtist(currentArtist)) return cleanTitle(currentArtist);

        // Source SECONDAIRE : texte du TextView interne

        if (artistText != null && isValidArtist(artistText.getText().toString())) {

            return cleanTitle(artistText.getText().toString());

        }

        // Source TERTIAIRE : lit directement le TextView tv_track_title

        View tview = findViewById(R.id.tv_track_title);

        String fromView = tview instanceof TextView ? ((TextView) tview).getText().toString() : "";

        return isValidArtist(fromView) ? cleanTitle(fromView) : "";

    }

    // ==================== STREAM MANAGEMENT ====================

    public final RadioStation findLastPlayedStream(List<RadioStation> streams) {

        // Both URLs are normalised before comparing, so formatting differences between the saved
        // and listed URLs still match. The saved URL is "" when nothing was played yet.
        String lastUrl = getApplicationContext()

                .getSharedPreferences("UserPreferences", MODE_PRIVATE)

                .getString("last_played_stream_url", "");

        for (RadioStation stream : streams) {

            String streamUrl = RadioStation.normalizeUrl(stream.streamUrl);

            String targetUrl = RadioStation.normalizeUrl(lastUrl);

            if (streamUrl.equals(targetUrl)) {

                return stream;

            }

        }

        // Without a match the first stream is returned; an empty list would throw here, so callers
        // check for emptiness first, as onCreate does.
        return streams.get(0); // Fallback if not found

    }

    // ==================== COVER ART ====================

    public final void loadCoverArt() {
        // Loads the stored cover URL into the visible cover views of the current card. It stops
        // for an empty URL, the "FORCER_REFRESH" marker, a finishing or destroyed activity, or a
        // missing pager or adapter.
        String currentUrl = this.currentTitle;
        if (currentUrl == null || currentUrl.isEmpty() || "FORCER_REFRESH".equals(currentUrl) || this.isFinishing() || this.isDestroyed() || this.viewPager == null || this.pagerAdapter == null) {
            return;
        }

        int position = this.viewPager.getCurrentItem();
        View cardView = this.pagerAdapter.getCachedView(position);
        if (cardView != null) {
            int[] viewIds = {R.id.rotateCircleImageView, R.id.card_square_cover};

            for (int id : viewIds) {
                ImageView coverImageView = cardView.findViewById(id);
                if (coverImageView != null && coverImageView.getVisibility() == View.VISIBLE) {

                    // The URL tag on each view records which cover it shows. The load is skipped
                    // when the tag equals the URL and a drawable is present; a matching tag
                    // without a drawable loads again, and hidden views are left alone.
                    Object tagUrl = coverImageView.getTag(R.id.tag_cover_url);

                    if (!currentUrl.equals(tagUrl) || coverImageView.getDrawable() == null) {

                        coverImageView.setTag(R.id.tag_cover_url, currentUrl);

                        Glide.with(this).load(currentUrl).listener(new CoverTarget(coverImageView)).into(coverImageView);

                    }

                }

            }

        }

    }

    /**
     * Replays the service's podcast state into podcastStatusReceiver directly, with no broadcast,
     * when the service plays a podcast while the activity is not in podcast mode.
     */
    public final void broadcastPodcastStatus() {
        PlayerService playerService = PlayerService.instance;
        if (playerService != null && !this.coverBackgroundActive && playerService.isPodcast) {
            String id = playerService.currentPodcastId;
            if (id == null) id = "";
            // Ids that are empty, "-1" or "0" are ignored, so no podcast mode starts without a
            // real id.
            if (!id.isEmpty() && !"-1".equals(id) && !"0".equals(id)) {

                String title = playerService.podcastTitle;
                String artist = playerService.podcastArtist;
                String cover = playerService.podcastCover;

                Intent statusIntent = new Intent("ACTION_PODCAST_STATUS_CHANGED")
                        .putExtra("isPlayingPodcast", true)
                        .putExtra("podcastTitle", title == null ? "" : title)
                        .putExtra("podcastArtist", artist == null ? "" : artist)
                        .putExtra("podcastCover", cover == null ? "" : cover)
                        .putExtra("podcastId", id);

                this.podcastStatusReceiver.onReceive(this, statusIntent);
                // The receiver has just set pendingPodcastId; clearing it lets progress saving
                // start right away for this podcast.
                this.pendingPodcastId = null;

            }

        }

    }

    /**
     * At most one retry snackbar every 10 seconds, tracked in lastSeekTime, and none while
     * finishing or destroyed. MainActivityClickListener2 kind 0 handles the retry, and the
     * snackbar sits above the bottom navigation when that view exists.
     */
    public final void showSnackbar(int messageResId) {
        long now = SystemClock.elapsedRealtime();
        if (!this.isFinishing() && !this.isDestroyed() && now - this.lastSeekTime >= 10000L) {
            this.lastSeekTime = now;
            Snackbar snack = Snackbar.make(this.findViewById(android.R.id.content), messageResId, Snackbar.LENGTH_LONG);
            snack.setAction(R.string.retry, new MainActivityClickListener2(this, 0));

            View anchor = this.findViewById(R.id.bottomNavigationView);
            if (anchor != null) {
                snack.setAnchorView(anchor);
            }
            snack.show();
        }
    }

    /**
     * Returns to the first station: leaves podcast mode, empties the cached song and cover, plays
     * the first pager item and resets the shared player state and the now-playing repository. It
     * needs a bound service and a non-empty adapter.
     */
    public final void resetPlaybackState() {
        if (this.playerService == null || this.pagerAdapter == null) return;

        RadioStation first = this.pagerAdapter.getItem(0);
        if (first == null) return;

        this.coverBackgroundActive = false;
        setCoverMode(false);
        this.currentArtist3 = "";
        this.currentSong = "";
        this.currentTitle = "";

        playStream(first);
        PlayerStateStore.getInstance().reset();
        RadioNowPlayingRepository.getInstance(this).refresh();

    }

    // ==================== DRAWER ====================

    public final void buildDrawerMenu() {
        // Rebuilds the drawer menu from the cached JSON config, or from a default list when the
        // cache is absent or has no items. Menu ids count up from 1000, and drawerMenuItems maps
        // each id to its registry entry for the selection listener.
        NavigationView navView = this.navigationView;
        if (navView == null) return;

        Menu menu = navView.getMenu();
        // The menu and the id map are cleared together so no stale id points at a removed entry.
        menu.clear();
        HashMap menuItems = this.drawerMenuItems;
        menuItems.clear();

        String json = getSharedPreferences("UserPreferences", MODE_PRIVATE).getString("drawer_config_cache", null);
        DrawerConfigCache cache;
        if (json == null) {
            cache = new DrawerConfigCache();
        } else {
            try {
                // A cache that fails to parse is deleted, so the next build does not hit the same
                // error, and an empty config is used instead.
                cache = (DrawerConfigCache) new Gson().fromJson(json, DrawerConfigCache.class);
                if (cache == null) {
                    cache = new DrawerConfigCache();
                } else {
                    List<DrawerConfigCache.Item> cachedItems = cache.items;
                    if (cachedItems != null) {
                        for (DrawerConfigCache.Item cachedItem : cachedItems) {
                        }
                    }
                }
            } catch (Exception e) {
                // Cache illisible : on le supprime
                getSharedPreferences("UserPreferences", MODE_PRIVATE).edit().remove("drawer_config_cache").apply();
                cache = new DrawerConfigCache();
            }
        }

        List<DrawerConfigCache.Item> items = cache.items;
        // The defaults get positions 1 to 9 and empty labels, so each item later shows its
        // registry title.
        boolean usingDefaults = items.isEmpty();
        if (usingDefaults) {
            // Menu par défaut quand aucune configuration n'est en cache
            String[] defaultKeys = {"HOME", "SETTINGS", "CONTACT", "PROGRAMS", "SHARE", "ALARM", "DEDICACES", "WEBSITE",
                    "EXIT"};
            List<DrawerConfigCache.Item> defaults = new ArrayList<>();
            int position = 1;
            for (String key : defaultKeys) {
                DrawerConfigCache.Item item = new DrawerConfigCache.Item();
                item.position = position;
                item.destinationKey = key;
                item.label = "";
                item.iconUrl = null;
                defaults.add(item);
                position++;
            }
            items = defaults;
        }

        List<DrawerConfigCache.Item> ordered = new ArrayList<>();
        DrawerConfigCache.Item teamItem = null;
        for (DrawerConfigCache.Item item : items) {
            String key = item.destinationKey;
            // TEAM is taken out wherever it appears (any case, trimmed) and inserted again below;
            // one is created when missing. With several TEAM items only the last is kept.
            if (key != null && "TEAM".equalsIgnoreCase(key.trim())) {
                teamItem = item;
                continue;
            }
            ordered.add(item);
        }
        if (teamItem == null) {
            teamItem = new DrawerConfigCache.Item();
            teamItem.destinationKey = "TEAM";
            teamItem.iconUrl = null;
        }
        teamItem.label = "";

        // L'entrée TEAM se place juste après PROGRAMS, sinon en fin de liste
        int teamIndex = ordered.size();
        // Example with the defaults: PROGRAMS is at index 3, so TEAM goes to index 4, between
        // PROGRAMS and SHARE. Without PROGRAMS, TEAM goes last.
        for (int i = 0; i < ordered.size(); i++) {
            String key = ordered.get(i).destinationKey;
            if (key != null && "PROGRAMS".equalsIgnoreCase(key.trim())) {
                teamIndex = i + 1;
                break;
            }
        }
        ordered.add(teamIndex, teamItem);

        AppConfig config = new UserPreferencesStore(this).getAppConfig();
        int menuId = 1000;
        for (DrawerConfigCache.Item item : ordered) {
            String key = item.destinationKey;
            DrawerMenuRegistry.DrawerMenuEntry entry;
            if (key == null) {
                HashMap registry = DrawerMenuRegistry.ITEMS;
                entry = null;
            } else {
                // Keys are trimmed and upper-cased before lookup. Keys the registry does not know
                // are skipped without using up a menu id, so ids stay consecutive.
                entry = (DrawerMenuRegistry.DrawerMenuEntry) DrawerMenuRegistry.ITEMS.get(key.trim().toUpperCase());
            }
            if (entry == null) {
                continue;
            }

            // Only the default list checks the DEDICACES and WEBSITE feature switches; items from
            // a cached config are shown as listed.
            if (usingDefaults) {
                String entryKey = item.destinationKey;
                boolean visible;
                if (entryKey != null) {
                    String upperKey = entryKey.trim().toUpperCase();
                    if (upperKey.equals("DEDICACES")) {
                        visible = config.isVisible(config.dedicacesFunctions);
                    } else if (upperKey.equals("WEBSITE")) {
                        visible = config.isVisible(config.visiteSiteFunctions);
                    } else {
                        visible = true;
                    }
                } else {
                    visible = true;
                }
                if (!visible) {
                    continue;
                }
            }

            String label = item.label;
            // A non-empty label from the config wins over the entry's string resource.
            MenuItem menuItem = menu.add(0, menuId, 0, label != null && !label.isEmpty() ? item.label : getString(entry.titleRes));
            menuItems.put(menuId, entry);
            String iconUrl = item.iconUrl;
            if (iconUrl != null && !iconUrl.isEmpty()) {
                // Remote icons load asynchronously into IconTarget, which receives the menu item
                // and the entry; items without an icon URL get the registry icon at once.
                Glide.with(this).load(item.iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(new IconTarget(menuItem, entry));
            } else {
                menuItem.setIcon(entry.iconRes);
            }
            menuId++;
        }
    }

    /**
     * Stores the flag in both stateFlag and isFavorite and redraws the like icons.
     */
    public final void setLiveState(boolean enabled) {
        stateFlag = enabled;
        isFavorite = enabled;
        updateLikeIcons(enabled);
    }

    /**
     * Reloads the app config, rebuilds the drawer menu and rebinds the header; nothing happens
     * without a navigation view.
     */
    public final void refreshDrawer() {
        if (navigationView != null) {
            AppConfigManager.getInstance(this).loadConfig();
            new UserPreferencesStore(this).getAppConfig();
            buildDrawerMenu();
            View header = navigationView.getHeaderView(0);
            if (header != null) {
                bindDrawerHeader(header);
            }
        }
    }

    /**
     * Calls back at once with the stored server user id when it is above 0. Otherwise it refreshes
     * the Firebase token, and FirebaseUserCompleteListener2 chooses between the callback and
     * onFailure; without a Firebase user, onFailure runs immediately.
     */
    public final void resolveUserId(LikeCountCallback callback, Runnable onFailure) {
        int userId = UserPreferencesStore.getServerUserId(this);
        if (userId > 0) {
            callback.accept2(String.valueOf(userId));
            return;
        }
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            Log.e("DEBUG_LIKE", "Pas connecte Firebase");
            onFailure.run();
            return;
        }
        firebaseUser.getIdToken(true).addOnCompleteListener(new FirebaseUserCompleteListener2(this, firebaseUser, callback, onFailure));
    }

    // ==================== FEATURE VISIBILITY ====================

    public final void updateFeatureVisibility() {
        // Applies the config's feature switches to the player views. Each view is looked up by id
        // and skipped when the current layout lacks it.
        AppConfigManager.getInstance(this).loadConfig();
        AppConfig config = new UserPreferencesStore(this).getAppConfig();

        // The request, TV and dedicace features each hide their icon and its divider together; the
        // request feature also hides the quick request button.
        int requestVisibility = config.isVisible(config.requestFunction) ? View.VISIBLE : View.GONE;
        View requestContainer = findViewById(R.id.container_request);
        View requestDivider = findViewById(R.id.divider_request);
        if (requestContainer != null) {
            requestContainer.setVisibility(requestVisibility);
        }
        if (requestDivider != null) {
            requestDivider.setVisibility(requestVisibility);
        }
        View quickRequest = findViewById(R.id.btn_quick_request);
        if (quickRequest != null) {
            quickRequest.setVisibility(requestVisibility);
        }

        int tvVisibility = config.isVisible(config.tvFunctions) ? View.VISIBLE : View.GONE;
        View tvIcon = findViewById(R.id.iv_music_tv);
        View tvDivider = findViewById(R.id.divider_tv);
        if (tvIcon != null) {
            tvIcon.setVisibility(tvVisibility);
        }
        if (tvDivider != null) {
            tvDivider.setVisibility(tvVisibility);
        }

        int dedicaceVisibility = config.isVisible(config.dedicacesFunctions) ? View.VISIBLE : View.GONE;
        View dedicaceIcon = findViewById(R.id.iv_music_dedicace);
        View dedicaceDivider = findViewById(R.id.divider_dedicace);
        if (dedicaceIcon != null) {
            dedicaceIcon.setVisibility(dedicaceVisibility);
        }
        if (dedicaceDivider != null) {
            dedicaceDivider.setVisibility(dedicaceVisibility);
        }

        if (findViewById(R.id.btn_bio) != null) {
            findViewById(R.id.btn_bio)
                    .setVisibility(config.isVisible(config.biosFunctions) ? View.VISIBLE : View.GONE);
        }
        if (findViewById(R.id.btn_lyrics) != null) {
            findViewById(R.id.btn_lyrics)
                    .setVisibility(config.isVisible(config.lyricsFunctions) ? View.VISIBLE : View.GONE);
        }
        if (findViewById(R.id.btn_gotostream) != null) {
            findViewById(R.id.btn_gotostream)
                    .setVisibility(config.isVisible(config.toStreamFunctions) ? View.VISIBLE : View.GONE);
        }
        if (findViewById(R.id.btn_gotoyoutube) != null) {
            findViewById(R.id.btn_gotoyoutube)
                    .setVisibility(config.isVisible(config.toYoutubeFunctions) ? View.VISIBLE : View.GONE);
        }

        // Le bouton menu disparaît quand aucune de ses actions n'est active
        if (config.isOff(config.biosFunctions) && config.isOff(config.lyricsFunctions)
                && config.isOff(config.toStreamFunctions) && config.isOff(config.toYoutubeFunctions)) {
            ImageView button = menuButton;
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        } else {
            ImageView button = menuButton;
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
        }

        // The stream switcher is searched in the activity first and then in bottomBar, and is
        // always shown when found.
        View streamSwitcher = findViewById(R.id.btn_stream_switcher);
        if (streamSwitcher == null) {
            View bar = this.bottomBar;
            if (bar != null) {
                streamSwitcher = bar.findViewById(R.id.btn_stream_switcher);
            }
        }
        if (streamSwitcher != null) {
            streamSwitcher.setVisibility(View.VISIBLE);
        }
    }

    // ==================== PODCAST PROGRESS ====================

    public final void reportPlaybackProgress(boolean force) {
        // Saves the podcast position outside the one-second loop; onStop calls it. The
        // controller's live position is preferred when its duration is valid, otherwise
        // lastPodcastPosition and lastPodcastDuration are used. A zero position is saved only when
        // force is true.
        if (currentPodcastId != null && coverBackgroundActive && pendingPodcastId == null) {
            long position = lastPodcastPosition;
            long duration = lastPodcastDuration;
            MediaController controller = mediaController2;
            if (controller != null) {
                long controllerDuration = controller.getDuration();
                if (PodcastProgress.isValidDuration(controllerDuration)) {
                    position = controller.getCurrentPosition();
                    duration = controllerDuration;
                }
            }
            if (force || position > 0L) {
                getPlayerHelper().saveProgress(currentPodcastId, currentPodcastTitle, currentPodcastCover, position, duration, force);
                // Updating lastProgressSaveTime restarts the loop's 10-second spacing from this
                // save.
                lastProgressSaveTime = SystemClock.elapsedRealtime();
            }
        }
    }

    public DownloadManager downloadManager;
    public PlayerView videoPlayerView;
    @Nullable public View aboveTitlesView;
    @Nullable public View belowTitlesView;
    /** Couches du fond du lecteur. */
    @Nullable public View backgroundLightView;
    @Nullable public View coverOverlayView;

    public ImageView playerIconView;
    public ImageView playerBadgeView;

    public View progressBarView;

    /**
     * Re-applies every player look preference: cover shape, title position, background mode, video
     * background, text and button colors, waveform and status bar. It first takes the covers from
     * the current card again, since pager pages can be destroyed and recreated.
     */
    public final void refreshPlayerAppearance() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // --- 1. Récupération de la vue courante du Pager ---
        if (pagerAdapter != null && viewPager != null) {
            View v = pagerAdapter.getCachedView(viewPager.getCurrentItem());
            if (v != null) {
                castIcon       = v.findViewById(R.id.rotateCircleImageView);
                progressBarView = v.findViewById(R.id.rotateCircleBorder);
                squareCoverView = v.findViewById(R.id.card_square_cover);
            }
        }

        // --- 2. Style et Animation ---
        String style = prefs.getString("player_cover_style", "circle");
        // Circle style shows the rotating round cover and its border; any other style shows the
        // square cover, reset to 0° rotation.
        boolean isCircle = "circle".equals(style);

        if (castIcon != null) {
            castIcon.setVisibility(isCircle ? View.VISIBLE : View.GONE);
        }
        if (progressBarView != null) {
            progressBarView.setVisibility(isCircle ? View.VISIBLE : View.GONE);
        }

        if (squareCoverView != null) {
            squareCoverView.setVisibility(isCircle ? View.GONE : View.VISIBLE);
            ((ShapeableImageView) squareCoverView).setRotation(0f);
        }

        // Relancer l'animation de rotation de la pochette
        startCoverRotation();

        // --- 3. Titres : Position aboveTitles vs belowTitles ---
        String titlePos = prefs.getString("player_titles_position", "below");
        // Titles sit above the cover only for the value "above"; any other value puts them below.
        boolean above = "above".equals(titlePos);
        if (aboveTitlesView != null) aboveTitlesView.setVisibility(above ? View.VISIBLE : View.GONE);
        if (belowTitlesView != null) belowTitlesView.setVisibility(above ? View.GONE : View.VISIBLE);

        // --- 4. Mode de fond ---
        String mode = prefs.getString("player_bg_mode", "light");

        // In podcast mode the plain light background is replaced by blur.
        boolean isCoverMode = coverBackgroundActive;
        if (isCoverMode && "light".equals(mode)) mode = "blur";

        // One background layer per known mode stays visible; "light" and unknown modes hide all
        // five, and the light layer itself is handled further down.
        setVisibleOrGone(backgroundBlurView, "blur".equals(mode));
        setVisibleOrGone(backgroundCustomView, "custom".equals(mode) || "bg_preset".equals(mode));
        setVisibleOrGone(backgroundSolidView, "solid".equals(mode));
        setVisibleOrGone(backgroundGradientView, "gradient".equals(mode));
        setVisibleOrGone(haloView, "halo".equals(mode));

        switch (mode) {
            case "blur":
                // Android 12 and later blur the view with a RenderEffect of up to 60 px, so level
                // 50 gives 30 px. Older versions blur the artwork bitmap with Glide: radius level
                // × 0.25, rounded and clamped to 1..25 (level 50 gives 13), sampling 2; nothing
                // loads without an artwork URL.
                int blurLevel = prefs.getInt("player_blur_level", 50);
                if (backgroundBlurView != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        float radius = 0f + (blurLevel / 100f) * 60f;
                        backgroundBlurView.setRenderEffect(MediaEffectUtils.createBlur(radius, radius));
                    } else {
                        if (artworkUrl != null && !artworkUrl.isEmpty()) {
                            int r_pre = Math.max(1, Math.min(25, Math.round(blurLevel * 0.25f)));
                            Glide.with(this).asBitmap().load(artworkUrl)
                                    .transform(new BlurTransformation(r_pre, 2))
                                    .into(backgroundBlurView);
                        }
                    }
                }
                break;

            case "custom":
                ImageView customBg = backgroundCustomView;
                String uriString = prefs.getString("player_bg_custom_uri", "");

                // Picker URIs are skipped because no permission was persisted for them. Content
                // URIs load only when a persisted read permission for exactly that URI exists;
                // other schemes load directly with a 500 ms crossfade.
                if (!TextUtils.isEmpty(uriString) && customBg != null) {
                    Uri uri = Uri.parse(uriString);

                    // 1. Rejet des URIs du sélecteur temporaire (sans permission persistante)
                    if ("media".equals(uri.getAuthority()) && uri.toString().contains("picker_get_content")) {
                        break;
                    }

                    // 2. Vérification spécifique pour les URIs de type "content://"
                    Context context = customBg.getContext();
                    boolean hasValidPermission = true; // Par défaut vrai pour les autres schémas

                    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                        hasValidPermission = false;
                        List<UriPermission> persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();
                        for (UriPermission uriPermission : persistedUriPermissions) {
                            if (uriPermission.getUri().equals(uri) && uriPermission.isReadPermission()) {
                                hasValidPermission = true;
                                break;
                            }
                        }
                    }

                    // 3. Chargement via Glide
                    if (hasValidPermission) {
                        Glide.with(this)
                        .load(uri)
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .into(customBg);
                    }
                }
                break;

            case "bg_preset":
                // The preset drawable id comes from bg_res_id, fond1 by default; the memory cache
                // is skipped and the decoded resource is cached on disk.
                Glide.with(this)
                .load(prefs.getInt("bg_res_id", R.drawable.fond1))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(backgroundCustomView);
                break;

            case "solid":
                if (backgroundSolidView != null)
                    backgroundSolidView.setBackgroundColor(prefs.getInt("player_bg_solid_color", Color.parseColor("#202A44")));
                break;

            case "gradient":
                // The gradient runs top-left to bottom-right between the two saved colors, with
                // defaults when none are saved.
                int start = prefs.getInt("player_bg_grad_start", Color.parseColor("#0EA5E9"));
                int end   = prefs.getInt("player_bg_grad_end",   Color.parseColor("#9333EA"));
                if (backgroundGradientView != null) {
                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{start, end});
                    backgroundGradientView.setBackground(gd);
                }
                break;
        }

        // --- 5. Rafraîchir l'état du lecteur ---
        refreshPlayerState();

        // --- 6. Thème clair/sombre ---
        // Mode "light" sans pochette ni vidéo de fond → paysage + textes sombres + pas d'overlay ;
        // autres cas → textes clairs + overlay sombre.
        boolean isLight = "light".equals(prefs.getString("player_bg_mode", "light"))
                && !coverBackgroundActive
                && !prefs.getBoolean("player_video_background_enabled", false);

        // Image paysage affichée uniquement en mode clair
        setVisibleOrGone(backgroundLightView, isLight);

        // Overlay sombre retiré en mode clair
        if (coverOverlayView != null) coverOverlayView.setVisibility(isLight ? View.GONE : View.VISIBLE);

        // Each pair below holds a title view id and its color; views missing from the layout are
        // skipped.
        int titleColorFixId      = isLight ? R.color.player_light_text : R.color.sly_white_90;
        int titleColorSubtleFixId = isLight ? R.color.player_light_text_subtle : R.color.sly_white_90;
        int titleColorActiveFixId = isLight ? R.color.player_light_text : R.color.white;

        for (int[] pair : new int[][]{
                {R.id.artistNameTextView,     ContextCompat.getColor(this, titleColorFixId)},
                {R.id.songNameTextView,        ContextCompat.getColor(this, titleColorSubtleFixId)},
                {R.id.artistNameTextView_top,  ContextCompat.getColor(this, titleColorActiveFixId)},
                {R.id.songNameTextView_top,     ContextCompat.getColor(this, titleColorSubtleFixId)}
        }) {
            TextView tv = findViewById(pair[0]);
            if (tv != null) tv.setTextColor(pair[1]);
        }

        // Couleur partagée des TextView de la barre quickActions (like/request/share/more).
        int quickActionTextColor = ContextCompat.getColor(this,
                isLight ? R.color.player_light_text : R.color.white);
        for (int id : new int[]{R.id.tv_quick_like, R.id.tv_quick_request,
                R.id.tv_quick_share, R.id.tv_quick_more}) {
            TextView tv = findViewById(id);
            if (tv != null) tv.setTextColor(quickActionTextColor);
        }

        // Boutons bas du player (station-switcher + minimiser) : fond et teinte selon le thème.
        for (int id : new int[]{R.id.btn_stream_switcher, R.id.collapseActionView}) {
            // The station switcher and minimise buttons change both background and icon tint with
            // the theme.
            ImageButton btn = findViewById(id);
            if (btn != null) {
                if (isLight) {
                    btn.setBackgroundResource(R.drawable.bg_player_circle_btn);
                    btn.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.player_light_icon)));
                } else {
                    btn.setBackgroundResource(R.drawable.circle_button_background);
                    btn.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
                }
            }
        }

        // Le waveform n'est affiché qu'en dehors du mode pochette.
        if (waveformView != null) {
            // The waveform is hidden in podcast mode. Its colors are computed after the light
            // layer's visibility is set above, since updateWaveformColors reads that visibility.
            waveformView.setVisibility(coverBackgroundActive ? View.GONE : View.VISIBLE);
            updateWaveformColors();
        }

        // The status bar follows the panel state and the background color after each appearance
        // change.
        updateSystemBars();
    }

    /** Sélectionne visuellement l'onglet Live dans la bottom nav. */
    public final void highlightLiveTab() {
        // Checks the tab_live item in navigationView's menu when it exists; otherwise nothing
        // changes.
        if (navigationView != null) {
            MenuItem item = navigationView.getMenu().findItem(R.id.tab_live);
            if (item != null) item.setChecked(true);
        }
    }

    /**
     * Moves playback to another station unless the same normalised URL already plays. In podcast
     * mode it clears the podcast state and restarts through playStream; in radio mode it fades the
     * running player to silence, and PlayerAnimationEndListener switches to the new URL.
     */
    public final void switchStation(RadioStation station) {

        // Nothing happens without a bound service.
        if (playerService == null) return;

        final RadioStation currentStream = playerService.getCurrentStation();

        if (!RadioStation.normalizeUrl(currentStream.streamUrl)
                .equals(RadioStation.normalizeUrl(station.streamUrl))) {

            Tracker.track("stream_change",
                    station.name,
                    Tracker.mapOf(
                            "from_stream", currentStream.name,
                            "to_stream", station.name,
                            "source", "stream_chooser_dialog"));

            boolean wasCoverMode = coverBackgroundActive;

            if (wasCoverMode) {
                coverBackgroundActive = false;
                setCoverMode(false);

                // On vide les infos pour forcer un refresh propre sur la nouvelle radio
                currentArtist = "";
                currentSong = "";
                currentTitle = "";

                // Réinitialise l'état partagé du lecteur
                PlayerStateStore.getInstance().reset();

                // Rafraîchit le dépôt « now playing »
                RadioNowPlayingRepository.getInstance(this).refresh();
            }

            // In podcast mode the service is restarted through the PLAY intent, as playStream
            // does; in radio mode the bound service is driven directly.
            if (wasCoverMode) {
                playStream(station);
            } else {
                // Lecture directe via le service
                PlayerService service = playerService;
                String streamUrl = station.streamUrl;
                if (streamUrl != null && !streamUrl.isEmpty()) {
                    // The service gets the station and a loading text before playback, so the
                    // now-playing area shows progress right away.
                    service.currentStation = station;
                    RadioNowPlayingRepository.getInstance(this).selectStation(station.name);
                    String loadingText = service.getString(R.string.chargement);
                    service.updateNowPlaying(loadingText, "", "", null);
                    String playUrl = station.streamUrl;
                    // Utilise l'URL alternative enregistrée pour ce flux si elle existe
                    if (service.useAlternateUrls) {
                        // With alternate URLs on, the saved stream whose normalised URL matches
                        // gives its non-empty altStreamUrl; the first such match wins.
                        String normalizedUrl = RadioStation.normalizeUrl(playUrl);
                        for (RadioStation saved : new UserPreferencesStore(service).getAvailableStreams()) {
                            if (saved != null) {
                                String savedUrl = saved.streamUrl;
                                if (savedUrl != null && normalizedUrl.equals(RadioStation.normalizeUrl(savedUrl))) {
                                    String alternateUrl = saved.altStreamUrl;
                                    if (alternateUrl != null && !alternateUrl.isEmpty()) {
                                        playUrl = saved.altStreamUrl;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Without a player yet there is nothing to fade, so playback starts directly.
                    if (service.player == null) {
                        service.playAudio(0, "radio", playUrl);
                    } else {
                        // Fondu du volume avant de changer de flux
                        PlayerService.VolumeFader fader = service.fader;
                        // A running fade is cancelled and dropped first, so two animators never
                        // drive the volume at once.
                        ValueAnimator runningAnimator = fader.fadeAnimator;
                        if (runningAnimator != null) {
                            runningAnimator.cancel();
                            fader.fadeAnimator = null;
                        }
                        ExoPlayer player = service.player;
                        if (player != null) {
                            ValueAnimator animator = ValueAnimator.ofFloat(player.getVolume(), 0.0F);
                            // A 1200 ms fade from the current volume to 0; the end listener
                            // receives playUrl. The animator is started through DispatchRunnable4
                            // on the main thread, where ValueAnimator needs a looper.
                            animator.setDuration(1200L);
                            animator.addUpdateListener(new VolumeFadeListener(fader));
                            animator.addListener(new PlayerAnimationEndListener(fader, playUrl));
                            fader.fadeAnimator = animator;
                            MainThreadExecutor.INSTANCE.execute(new DispatchRunnable4(animator, 3));
                        }
                    }
                } else {
                    Log.e("PlayerService", "RadioStream sans URL valide");
                }
            }

            // On sauvegarde toujours la station choisie pour le démarrage auto
            getApplicationContext()
                    .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                    .edit()
                    .putString("last_played_stream_url", station.streamUrl)
                    .apply();

            // The pager setup and StartupTask kind 4 both run 50 ms later, after the current UI
            // pass.
            scheduleViewPagerSetup();

            // Tâche différée de 50 ms sur le thread principal
            MainThreadExecutor.INSTANCE.postDelayed(new StartupTask(this, 4), 50L);

            String fallbackCoverUrl = (station.imageUrl != null && !station.imageUrl.isEmpty())
                    ? station.imageUrl
                    : null;

            // The station image, when there is one, is queued in the download manager.
            if (fallbackCoverUrl != null && downloadManager != null) {
                downloadManager.queue.enqueue(fallbackCoverUrl);
            }

            Snackbar.make(findViewById(android.R.id.content),
                    getString(R.string.launching_stream_format, station.name),
                    Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Places the content and shows or hides the toolbar by destination. Detail screens and home
     * put nav_host_fragment at the top of the parent and hide the toolbar unless the search field
     * is open; other screens sit below the toolbar.
     */
    public final void updateToolbarVisibility(int destinationId) {
        View toolbar = findViewById(R.id.include_toolbar);
        if (toolbar == null) return;

        boolean isDetailScreen = destinationId == R.id.homeFragment
                || destinationId == R.id.fragmentNewsDetails
                || destinationId == R.id.fragmentPodcastsDetails
                || destinationId == R.id.fragmentShowsDetails
                || destinationId == R.id.fragmentAgendaDetails
                || destinationId == R.id.fragmentTeamDetails
                || destinationId == R.id.biosArtistFragment;

        boolean isSearchVisible = searchEditText != null && searchEditText.getVisibility() == View.VISIBLE;

        View container = findViewById(R.id.nav_host_fragment);
        if (container != null && container.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();

            // Écrans de détail : contenu collé en haut du parent ; sinon sous la toolbar
            int topAnchorId = isDetailScreen ? ConstraintLayout.LayoutParams.UNSET : R.id.include_toolbar;
            int parentTopId = isDetailScreen ? ConstraintLayout.LayoutParams.PARENT_ID : ConstraintLayout.LayoutParams.UNSET;

            // Layout params are written only when a constraint changed, since setLayoutParams
            // requests a new layout pass each time.
            if (params.topToBottom != topAnchorId || params.topToTop != parentTopId) {
                params.topToBottom = topAnchorId;
                params.topToTop = parentTopId;
                container.setLayoutParams(params);
            }
        }

        // The floating transparent toolbar style applies only on a detail screen while search is
        // open.
        boolean isTransparent = isDetailScreen && isSearchVisible;
        applyTransparentTheme(isTransparent);

        if (isDetailScreen && !isSearchVisible) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Couleur du tracé du waveform.
     *
     * Défaut : player_light_accent. Adaptations :
     *  - assombrissement d'une couleur claire sur le fond paysage (mode clair)
     *  - éclaircissement d'une couleur trop sombre sur les autres fonds
     */
    public final void updateWaveformColors() {
        // Takes backgroundColor, or player_light_accent when it is black or fully transparent.
        // Light colors (luminance above 0.60) are darkened 35% toward black on the light layer,
        // very dark ones (below 0.15) lightened 45% toward white elsewhere; other colors stay as
        // they are.
        if (waveformView == null) return;

        boolean isLightTheme = backgroundLightView != null
                && backgroundLightView.getVisibility() == View.VISIBLE;

        int baseColor = backgroundColor;
        if (baseColor == Color.BLACK || Color.alpha(baseColor) == 0) {
            baseColor = ContextCompat.getColor(this, R.color.player_light_accent);
        }

        double lum = ColorUtils.calculateLuminance(baseColor);

        if (isLightTheme && lum > 0.60) {
            // Couleur claire sur paysage clair : on fonce (mélange avec du noir)
            baseColor = ColorUtils.blendARGB(baseColor, Color.BLACK, 0.35f);
        } else if (!isLightTheme && lum < 0.15) {
            // Couleur trop sombre : mélange avec du blanc pour qu'elle reste visible
            baseColor = ColorUtils.blendARGB(baseColor, Color.WHITE, 0.45f);
        }

        // The active paint uses the color, the inactive paint the same color at alpha 85 of 255,
        // about one third opacity.
        int passedColor = ColorUtils.setAlphaComponent(baseColor, 85);
        waveformView.activePaint.setColor(baseColor);
        waveformView.inactivePaint.setColor(passedColor);
        waveformView.invalidate();
    }

    /**
     * Draws edge to edge and paints the status bar. Dark icons are used when the color's luminance
     * exceeds 0.5, so white gives dark icons and black gives light ones.
     */
    public final void applyStatusBarColor(int color) {
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        boolean isLight = ColorUtils.calculateLuminance(color) > 0.5;
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(isLight);
    }

    /**
     * Repaints the expanded player with a cover colour: it becomes the player background colour,
     * which the status bar and the waveform take at once. Callers check that the panel is expanded.
     */
    public final void applyPanelColor(int color) {
        // Stored first, so later updateSystemBars calls keep the color while the panel stays
        // expanded.
        backgroundColor = color;
        applyStatusBarColor(color);
        updateWaveformColors();
    }

    public ImageView likeIcon;
    public ImageView shareIcon;
    public ImageView sleepTimerIcon;
    public ImageView menuIcon;
    public View overlayView;
    public ImageButton playPauseButton;
    public ImageView lyricsIcon;
    public EditText searchInput;
    public View headerDivider;
    public TextView stationText;
    public TextView listenersText;
    public TextView timerText;
    public final MainThreadHandler mainThreadHandler;
    public long lastBackPressTime;

    // =========================
    //  NAVIGATION HEADER & DRAWER
    // =========================

    public final void populateSocialLinks(View header) {
        // Rebuilds the social icons in the header from the cached JSON list, sorted by
        // SortComparator(0). The container is emptied first so repeated calls never duplicate
        // icons; a missing container stops here, and a missing or empty cache leaves it empty.
        LinearLayout container = header.findViewById(R.id.social_links_container);
        if (container != null) {
            container.removeAllViews();
        } else {
            return;
        }

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("UserPreferences", MODE_PRIVATE);
        String linksJson = prefs.getString("social_links_cache", null);

        List<SocialLink> linksToShow = (linksJson == null) ? new ArrayList<>() :
                (List<SocialLink>) new Gson().fromJson(linksJson, new SocialLinkListType().getType());

        if (linksToShow == null) linksToShow = new ArrayList<>();

        if (linksToShow.isEmpty()) return;
        List<SocialLink> sortedLinks = new ArrayList<>(linksToShow);
        sortedLinks.sort(new SortComparator(0));

        // Icons are 32 dp square with 8 dp margins; at density 3 that gives 96 px icons with 24 px
        // margins.
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (32 * density);
        int margin = (int) (8 * density);

        for (SocialLink link : sortedLinks) {
            // Hidden links and links without a URL are skipped.
            if (!link.isVisible() || link.link == null || link.link.trim().isEmpty()) continue;

            ImageView icon = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            icon.setLayoutParams(params);

            // Names are lower-cased and every non-letter is removed before matching, so "Apple
            // Music" becomes "applemusic"; unknown names get the share icon.
            int resId = switch (link.name == null ? "" : link.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "")) {
                case "facebook" -> R.drawable.ic_facebook;
                case "x", "twitter" -> R.drawable.ic_x;
                case "instagram" -> R.drawable.ic_instagram;
                case "youtube" -> R.drawable.ic_youtube;
                case "tiktok" -> R.drawable.ic_tiktok;
                case "threads" -> R.drawable.ic_threads;
                case "applemusic" -> R.drawable.ic_apple_music;
                case "spotify" -> R.drawable.ic_spotify_logo;
                case "deezer" -> R.drawable.ic_deezer_logo;
                case "amazonmusic" -> R.drawable.ic_amazon_music;
                case "soundcloud" -> R.drawable.ic_soundcloud_logo;
                default -> R.drawable.ic_share;
            };

            icon.setImageResource(resId);
            icon.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            icon.setContentDescription(link.name);

            String targetUrl = link.link;
            String socialName = link.name == null ? "" : link.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
            // A package name is set for six of the networks, with "x" and "twitter" sharing one;
            // OpenSocialLinkListener receives it, or null for the rest, together with the link
            // URL.
            String packageToOpen = null;

            // Only these networks have a native app to open directly
            switch (socialName) {
                case "facebook":
                    packageToOpen = "com.facebook.katana";
                    break;
                case "x", "twitter":
                    packageToOpen = "com.twitter.android";
                    break;
                case "instagram":
                    packageToOpen = "com.instagram.android";
                    break;
                case "youtube":
                    packageToOpen = "com.google.android.youtube";
                    break;
                case "tiktok":
                    packageToOpen = "com.zhiliaoapp.musically";
                    break;
                case "threads":
                    packageToOpen = "com.instagram.threads";
                    break;
                default:
                    packageToOpen = null;
                    break;
            }

            icon.setOnClickListener(new OpenSocialLinkListener(this, targetUrl, packageToOpen));
            container.addView(icon);
        }
    }

    /**
     * Fills the drawer header with the user info, the auth items and the social links, inflating
     * the header when none exists. Without forceRebuild it does nothing while the drawer is open
     * or visible, so a shown header is not redrawn.
     */
    public final void setupNavigationHeader(NavigationView navigationView, boolean forceRebuild) {
        if (navigationView == null) return;

        if (!forceRebuild && drawerLayout != null && (drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerVisible(GravityCompat.START))) {
            return;
        }

        View headerView;
        if (navigationView.getHeaderCount() > 0) {
            headerView = navigationView.getHeaderView(0);
        } else {
            headerView = navigationView.inflateHeaderView(R.layout.drawer_header);
        }

        if (headerView != null) {
            // The tag marks a header whose click listeners are already bound
            boolean isRefresh = (headerView.getTag() != null && (boolean) headerView.getTag());

            // A stored server user id above 0 counts as logged in.
            boolean isLoggedIn = UserPreferencesStore.getServerUserId(this) > 0;
            updateDrawerHeader(headerView, isLoggedIn);
            updateDrawerAuthItems(headerView, isLoggedIn);
            populateSocialLinks(headerView);

            // The tips and admin listeners are bound once per header; the tag set to true below
            // records that, and logout and onResume reset it to false.
            if (!isRefresh) {
                View btnTips = headerView.findViewById(R.id.ic_tips);
                if (btnTips != null) btnTips.setOnClickListener(new ClickHandler3(this, 12));

                View btnAdmin = headerView.findViewById(R.id.ic_admin);
                if (btnAdmin != null) btnAdmin.setOnClickListener(new MenuClickListener2(this, 0));

                headerView.setTag(true);
            }
        }
    }

    // =========================
    //  BUTTONS / ACTION BUTTONS HELPERS
    // =========================

    public final void bindFunctionButtons(View btnBio, View btnLyrics, View btnToStream, View btnToYoutube, Runnable playActionForAds) {
        // Sets each button's visibility from the config and then attaches its listener with
        // playActionForAds; null views are skipped.
        AppConfigManager.getInstance(this).loadConfig();
        AppConfig config = new UserPreferencesStore(this).getAppConfig();

        if (btnBio != null) {
            btnBio.setVisibility(config.isVisible(config.biosFunctions) ? View.VISIBLE : View.GONE);
        }

        if (btnLyrics != null) {
            btnLyrics.setVisibility(config.isVisible(config.lyricsFunctions) ? View.VISIBLE : View.GONE);
        }

        if (btnToStream != null) {
            btnToStream.setVisibility(config.isVisible(config.toStreamFunctions) ? View.VISIBLE : View.GONE);
        }

        if (btnToYoutube != null) {
            btnToYoutube.setVisibility(config.isVisible(config.toYoutubeFunctions) ? View.VISIBLE : View.GONE);
        }

        if (btnBio != null) btnBio.setOnClickListener(new ActionClickListener2(1, this, playActionForAds));

        if (btnLyrics != null) btnLyrics.setOnClickListener(new app.ui.CinemaClickListener(1, this, playActionForAds));

        if (btnToStream != null) btnToStream.setOnClickListener(new app.ui.ClickHandler2(3, this, playActionForAds));

        if (btnToYoutube != null) btnToYoutube.setOnClickListener(new app.ui.ActionClickListener7(4, this, playActionForAds));
    }

    public final void bindTaggedButton(
            View root,
            int buttonId,
            String key,
            String value,
            String fallback,
            String labelRes,
            StreamingLinkClick openAction
    ) {
        // The tag is a five-string array: key, value, fallback, the formatted opening-app message
        // and the label, stored on the button for openAction.
        View btn = root.findViewById(buttonId);
        if (btn != null) {
            btn.setTag(new String[]{key, value, fallback, getString(R.string.opening_app_format, labelRes), labelRes});
            btn.setOnClickListener(openAction);
        }
    }

    /**
     * Each button gets its own listener kind with this activity and playActionForAds; null views
     * are skipped.
     */
    public final void bindActionButtons(View faceButton, View twitterButton, View instaButton, Runnable playActionForAds) {
        if (faceButton != null) faceButton.setOnClickListener(new ActionClickListener5(3, this, playActionForAds));

        if (twitterButton != null) twitterButton.setOnClickListener(new HomeClickListener(4, this, playActionForAds));

        if (instaButton != null) instaButton.setOnClickListener(new ClickRouter(3, this, playActionForAds));
    }

    // =========================
    //  SHARE & CAST
    // =========================
    public final void shareNowPlaying() {
        // Takes title and artist from the on-screen views, tracks the share with a payload,
        // formats the share text from the app name, artist and title, and runs ShareTask kind 2 on
        // the single background thread.
        String currentTitle = (titleText != null) ? titleText.getText().toString() : "";
        String currentArtist = (artistText != null) ? artistText.getText().toString() : "";

        Object[] shareParams = {
                AppConfig2.appName(),
                currentArtist,
                currentTitle
        };

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("artist", currentArtist);
        payload.put("title", currentTitle);
        payload.put("source", "main_player_share");
        payload.put("package", getPackageName());

        Tracker.track("share_click", null, payload);

        String message = getString(R.string.share_text_body, shareParams);

        backgroundExecutor.execute(new ShareTask(this, message, payload, 2));
    }

    /**
     * Loads the default live stream on the cast device as live audio/mpeg with autoplay. Without a
     * remote media client nothing loads; an exception shows a short snackbar.
     */
    public final void castAudio(CastSession castSession) {
        final View root2 = findViewById(android.R.id.content);
        try {
            com.google.android.gms.cast.MediaMetadata metaData = new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);

            String title = getString(R.string.slyradio_live);
            metaData.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, title);

            String subtitle = getString(R.string.en_direct);
            metaData.putString(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE, subtitle);

            String url = AppConfig2.defaultStreamUrl();

            MediaInfo mediaInfo = new MediaInfo.Builder(url).setStreamType(MediaInfo.STREAM_TYPE_LIVE).setContentType("audio/mpeg").setMetadata(metaData).build();

            final RemoteMediaClient client = castSession.getRemoteMediaClient();
            if (client != null) {
                // Autoplay from the live position
                MediaLoadRequestData loadRequest = new MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(Boolean.TRUE).build();

                client.load(loadRequest);
            }

        } catch (Exception e) {
            Log.e("Cast", "Erreur castAudio", e);
            Snackbar snackbar = Snackbar.make(
                    root2,
                    getString(R.string.cast_error_during_broadcast),
                    Snackbar.LENGTH_SHORT
            );
            snackbar.show();
        }
    }

    public final void showNoBioSheet() {
        if (isFinishing() || isDestroyed()) return;

        // The player panel is expanded first, so the sheet opens over the player.
        if (slidingPanel != null) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }

        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        View view = getLayoutInflater().inflate(R.layout.layout_bottomsheet_no_bio, null);
        bottomSheetDialog.setContentView(view);

        View btnClose = view.findViewById(R.id.btn_close_sheet);
        if (btnClose != null) {
            btnClose.setOnClickListener(new DismissClickListener2(bottomSheetDialog, 2));
        }

        bottomSheetDialog.show();
    }

    // =========================
    //  LIKE STATUS
    // =========================

    public final void checkStoredCredentials(String artist, String title) {
        // Decides whether the song is liked. Both names are cleaned and trimmed, and the check
        // stops when either is empty; guests are checked against locally saved likes, logged-in
        // users go through resolveUserId with LikedSongCallback and AdminVerifyTask kind 1 on
        // failure.
        final String cleanArtist = cleanTitle(artist).trim();
        final String cleanTitle = cleanTitle(title).trim();

        if (cleanArtist.isEmpty() || cleanTitle.isEmpty()) return;

        final int startingPage = currentPage;

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("UserPreferences", MODE_PRIVATE);

        // Login state comes from the is_logged_in flag in UserPreferences, not from Firebase.
        boolean isLoggedIn = prefs.getBoolean("is_logged_in", false);

        if (!isLoggedIn) {
            // Guests only have locally saved likes
            ArrayList<LocalLikesStorage.SavedSong> allSaved = LocalLikesStorage.loadLocalLikes(MainActivity.this);

            boolean found = false;
            for (LocalLikesStorage.SavedSong song : allSaved) {
                if (LocalLikesStorage.isSameSong(song.artist, song.title, cleanArtist, cleanTitle)) {
                    found = true;
                    break;
                }
            }

            isFavorite = found;
            updateLikeIcons(isFavorite);

        } else {
            resolveUserId(new LikedSongCallback(MainActivity.this, cleanArtist, cleanTitle, startingPage), new AdminVerifyTask(1));
        }
    }

    public final void showNoLyricsSheet() {
        if (isFinishing() || isDestroyed()) return;

        if (slidingPanel != null) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }

        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);

        View view = getLayoutInflater().inflate(R.layout.layout_bottomsheet_no_lyrics, null);
        bottomSheetDialog.setContentView(view);

        View btnClose = view.findViewById(R.id.btn_close_sheet);
        if (btnClose != null) {
            btnClose.setOnClickListener(new DismissClickListener3(bottomSheetDialog, 2));
        }

        bottomSheetDialog.show();
    }

    /**
     * Callers must stop their action when this returns false. The user then gets a long-press
     * haptic and the no-internet prompt.
     */
    public final boolean requireLogin() {
        if (!SessionManager.getInstance().connected) {
            View root = findViewById(android.R.id.content);
            root.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            NoInternetPrompt.show(this, null);
            return false;
        }
        return true;
    }

    /**
     * Shows or hides the podcast UI: the podcast container, the controls holder and the cover seek
     * buttons follow enabled, while the quick actions do the opposite. Entering podcast mode also
     * hides the live-delay badge; nothing changes when coverContainer is missing.
     */
    public final void setCoverMode(boolean enabled) {
        // The posted value is computed from the fields, not from the argument.
        boolean show = isPlaying && !coverBackgroundActive;
        isBufferingLiveData.postValue(show);

        if (coverContainer != null) {
            coverContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);

            if (playerViewHolder != null) {
                playerViewHolder.container.setVisibility(View.GONE);
                if (playerViewHolder.container != null) {
                    playerViewHolder.container.setVisibility(enabled ? View.VISIBLE : View.GONE);
                }
            }

            View btnSeekBack = findViewById(R.id.btn_seek_back_cover);
            View btnSeekFwd = findViewById(R.id.btn_seek_fwd_cover);
            int seekOverlayVis = enabled ? View.VISIBLE : View.GONE;

            if (btnSeekBack != null) btnSeekBack.setVisibility(seekOverlayVis);
            if (btnSeekFwd != null) btnSeekFwd.setVisibility(seekOverlayVis);
            View quickActions = findViewById(R.id.quick_actions_container);
            if (quickActions != null) quickActions.setVisibility(enabled ? View.GONE : View.VISIBLE);
            if (enabled && liveDelayContainer != null) {
                liveDelayContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void clearSleepTimer() {
        // Removes only the stored target; the countdown and the views are left to the caller.
        getSharedPreferences("prefs_sleep", MODE_PRIVATE).edit().remove("sleep_target_millis").apply();
    }

    public final void closeDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START, true);
        }
    }

    public final void showSnackbar(String message) {
        View rootView = findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }
    public static final Gson jsonParser;
    public ImageView coverArtImage;
    public ImageView toolbarAvatarImage;
    public ImageView playRecordButton;
    public TextView mediaSubtitleText;
    public TextView castDeviceText;
    /**
     * Set by fetchLyrics to the loading dialog; while non-null, fetchLyrics opens no second one.
     */
    public AlertDialog lyricsAlertDialog;

    /**
     * Closes search mode: empties and hides the field, shows the logo and cover icons, hides the
     * result list and controls, hides the keyboard, then recomputes the toolbar for the current
     * destination, or 0 when there is none.
     */
    public final void hideSearch() {
        if (searchEditText != null) {
            searchEditText.setText("");
            searchEditText.clearFocus();
            searchEditText.setVisibility(View.GONE);
        }
        if (coverArtImage != null) {
            coverArtImage.setVisibility(View.VISIBLE);
        }
        if (castIcon != null) {
            castIcon.setVisibility(View.VISIBLE);
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }
        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (controlsView != null) {
            controlsView.setVisibility(View.GONE);
        }
        if (homeLogo != null) {
            homeLogo.setVisibility(View.VISIBLE);
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && searchEditText != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
        NavDestination currentDestination = navController != null ? navController.getCurrentDestination() : null;
        updateToolbarVisibility(currentDestination != null ? currentDestination.getId() : 0);
    }

    /**
     * Shows the timer views and counts down to endTimeMillis, a wall-clock time, in one-second
     * ticks. A target already past clears the views and the stored target instead of counting.
     */
    public final void startSleepTimer(long endTimeMillis) {

        if (sleepTimerText != null) {
            sleepTimerText.setVisibility(View.VISIBLE);
        }
        if (bottomPanelView != null) {
            bottomPanelView.setVisibility(View.VISIBLE);
        }
        if (miniTimerText != null) {
            miniTimerText.setVisibility(View.VISIBLE);
        }

        // Any previous countdown is cancelled first, so only one timer writes to the views.
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
        long duration = endTimeMillis - System.currentTimeMillis();
        if (duration <= 0) {
            if (sleepTimerText != null) {
                sleepTimerText.setText("00:00");
                sleepTimerText.setVisibility(View.GONE);

            }
            if (miniTimerText != null) {
                miniTimerText.setText("00:00");
                if (bottomPanelView != null) {
                    bottomPanelView.setVisibility(View.GONE);

                }
            }
            clearSleepTimer();
            return;
        }
        sleepTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick arriving after the activity is finishing or destroyed cancels the timer
                // instead of touching views.
                if (isFinishing() || isDestroyed()) {
                    cancel();
                    return;
                }
                // Example: 3 725 000 ms left gives 3725 s, that is 1 h 2 min 5 s, shown as
                // "01:02:05"; 125 000 ms gives "02:05".
                long seconds = millisUntilFinished / 1000;
                long hours = seconds / 3600;
                long minutes = (seconds % 3600) / 60;
                long remainingSeconds = seconds % 60;
                String timeString;
                if (hours > 0) {
                    timeString = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, remainingSeconds);
                } else {
                    timeString = String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds);
                }
                if (sleepTimerText != null) {
                    sleepTimerText.setText(timeString);
                }
                if (miniTimerText != null) {
                    miniTimerText.setText(timeString);

                }

            }

            @Override
            public void onFinish() {
                if (isFinishing()) return;
                if (sleepTimerText != null) {
                    sleepTimerText.setText("00:00");
                    sleepTimerText.setVisibility(View.GONE);
                }
                if (miniTimerText != null) {
                    miniTimerText.setText("00:00");

                }
                if (bottomPanelView != null) {
                    bottomPanelView.setVisibility(View.GONE);

                }
                // With the target cleared, refreshSleepTimer finds the timer inactive and hides
                // its views.
                clearSleepTimer();
                refreshSleepTimer();
            }
        }.start();
    }

    /**
     * Wraps the view in a themed sheet; BottomSheetShowListener runs when it shows, and the close
     * button, if present, dismisses it.
     */
    public final BottomSheetDialog createBottomSheet(View view) {
        BottomSheetDialog sheet = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        sheet.setContentView(view);
        sheet.setOnShowListener(new BottomSheetShowListener(this));
        View btnClose = view.findViewById(R.id.btn_sheet_close);
        if (btnClose != null) {
            btnClose.setOnClickListener(new DismissSheetClickListener(sheet, 1));
        }
        return sheet;
    }

    /**
     * Switches between the floating style (transparent toolbar at elevation 50, pill-shaped 52 dp
     * search field, round icon backgrounds, logo and home actions hidden) and the flat surface
     * style.
     */
    public final void applyTransparentTheme(boolean isExpanded) {
        View toolbar = findViewById(R.id.include_toolbar);
        if (toolbar != null) {
            if (isExpanded) {
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                ViewCompat.setElevation(toolbar, 50f);
            } else {
                toolbar.setBackgroundColor(MaterialColors.getColor(toolbar, R.attr.colorSurface));
            }
        }

        if (searchEditText != null) {
            ViewGroup.LayoutParams layoutParams = searchEditText.getLayoutParams();
            if (isExpanded) {
                searchEditText.setBackgroundResource(R.drawable.bg_search_pill);
                searchEditText.setPadding(dpToPx(20), 0, dpToPx(20), 0);
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_VERTICAL;
                }
                layoutParams.height = dpToPx(52);
            } else {
                searchEditText.setBackgroundColor(MaterialColors.getColor(searchEditText, R.attr.colorSurface));
                searchEditText.setPadding(dpToPx(8), 0, dpToPx(8), 0);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            searchEditText.setLayoutParams(layoutParams);
        }

        // The flat style gets the theme's borderless ripple back.
        View[] iconBackgrounds = {menuButton, dividerView, actionButton};
        for (View view : iconBackgrounds) {
            if (view != null) {
                if (isExpanded) {
                    view.setBackgroundResource(R.drawable.bg_circle_surface);
                } else {
                    TypedValue outValue = new TypedValue();
                    getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
                    view.setBackgroundResource(outValue.resourceId);
                }
            }
        }

        // INVISIBLE rather than GONE keeps the space of the logo and home actions in the layout.
        int visibility = isExpanded ? View.INVISIBLE : View.VISIBLE;
        View logoView = findViewById(R.id.iv_home_logo);
        View homeTopActions = findViewById(R.id.home_top_actions);
        if (logoView != null) logoView.setVisibility(visibility);
        if (homeTopActions != null) homeTopActions.setVisibility(visibility);
    }

    /**
     * Starts the intent only when some activity resolves it; no resolution or an exception while
     * starting both return false.
     */
    public final boolean tryStartActivity(Intent intent) {
        try {
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Truncates toward zero: 20 dp at density 2.75 gives 55 px, and 3 dp gives 8 (from 8.25).
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Login and register show only to guests, and only when the config's drawerConnectLoginVisible
     * is 1; logout shows only when logged in; admin entries only for logged-in super admins. The
     * click listeners are attached again on every call.
     */
    public final void updateDrawerAuthItems(View drawerView, boolean isLoggedIn) {
        List<View> authViews = Arrays.asList(
                drawerView.findViewById(R.id.ic_auth),
                drawerView.findViewById(R.id.ic_register),
                drawerView.findViewById(R.id.ic_registerframe),
                drawerView.findViewById(R.id.ic_authframe)
        );
        List<View> logoutViews = Arrays.asList(
                drawerView.findViewById(R.id.ic_logout),
                drawerView.findViewById(R.id.ic_logoutframe)
        );
        boolean isSuperAdmin = UserPreferencesStore.isSuperAdmin(this);
        List<View> adminViews = Arrays.asList(
                drawerView.findViewById(R.id.ic_admin),
                drawerView.findViewById(R.id.ic_adminframe)
        );

        AppConfigManager manager = AppConfigManager.getInstance(this);
        if (manager.config != null && manager.config.drawerConnectLoginVisible == 1) {
            for (View v : authViews) if (v != null) v.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
        } else {
            for (View v : authViews) if (v != null) v.setVisibility(View.GONE);
        }
        for (View v : logoutViews) if (v != null) v.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        for (View v : adminViews) if (v != null) v.setVisibility(isLoggedIn && isSuperAdmin ? View.VISIBLE : View.GONE);

        MenuClickListener2 authClickListener = new MenuClickListener2(this, 1);
        View drawerAuth = drawerView.findViewById(R.id.ic_auth);
        if (drawerAuth != null) drawerAuth.setOnClickListener(authClickListener);

        ClickDispatcher2 registerClickListener = new ClickDispatcher2(this, 10);
        View drawerRegister = drawerView.findViewById(R.id.ic_register);
        if (drawerRegister != null) drawerRegister.setOnClickListener(registerClickListener);

        ActionClickListener logoutClickListener = new ActionClickListener(this, 8);
        View drawerLogout = drawerView.findViewById(R.id.ic_logout);
        if (drawerLogout != null) drawerLogout.setOnClickListener(logoutClickListener);
    }

    /**
     * Looks up lyrics in two steps: first a public lyrics service by artist and title, then
     * fetchLyricsFallback on any miss. The loading dialog is created only while no lyrics dialog
     * is open.
     */
    public final void fetchLyrics(final String artist, final String title, final String lyricsUrl) {
        final String finalLyricsUrl;
        String trimmedUrl = lyricsUrl.trim();
        // The lyrics URL is normalised: a leading slash is resolved against the app's server, and
        // http becomes https.
        if (trimmedUrl.startsWith("/")) {
            trimmedUrl = "https://radio-app.example/".concat(trimmedUrl.substring(1));
        } else if (trimmedUrl.startsWith("http://")) {
            trimmedUrl = trimmedUrl.replace("http://", "https://");
        }
        finalLyricsUrl = trimmedUrl;

        if (!isFinishing() && !isDestroyed() && lyricsAlertDialog == null) {
            LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);

            // Side padding is 24 dp doubled to 48 dp; vertical padding is 24 dp plus 8 px.
            int padding = (int) (getResources().getDisplayMetrics().density * 24.0F);
            int horizontalPadding = padding * 2;
            int verticalPadding = padding + 8;
            container.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            ProgressBar progressBar = new ProgressBar(this);
            container.addView(progressBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView tv = new TextView(this);
            tv.setText(getString(R.string.lyrics_loading));
            tv.setPadding(padding, 0, 0, 0);
            container.addView(tv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_App_RoundedDialog).setView(container);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setOnCancelListener(new DialogCancelListener(this));

            AlertDialog alertDialog = dialogBuilder.create();
            // The dialog is kept in both lyricsAlertDialog and drawerToggle; openLyrics dismisses
            // it through drawerToggle.
            lyricsAlertDialog = alertDialog;
            drawerToggle = alertDialog;
            alertDialog.show();
        }

        String encodedArtistTitle;
        try {
            // A URL encoding failure falls back at once, without any network call.
            String encodedArtist = URLEncoder.encode(artist, "UTF-8");
            String encodedTitle = URLEncoder.encode(title, "UTF-8");
            encodedArtistTitle = "https://lrclib.net/api/get?artist_name=" + encodedArtist + "&track_name=" + encodedTitle;
        } catch (Exception e) {
            fetchLyricsFallback(artist, title, finalLyricsUrl);
            return;
        }

        Request artistTitleRequest = new Request.Builder().url(ApiClient.station(encodedArtistTitle)).build();
        // Ask lrclib first; any miss falls back to the station's own lyrics URL
        httpClient.newCall(artistTitleRequest).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp thread; the body is closed by try-with-resources, and only the
                // UI update is posted to the main thread.
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful() || responseBody == null) {
                        fetchLyricsFallback(artist, title, finalLyricsUrl);
                        return;
                    }
                    LrclibResponse lrclibResponse = (LrclibResponse) jsonParser.fromJson(responseBody.string(), LrclibResponse.class);
                    if (lrclibResponse == null) {
                        fetchLyricsFallback(artist, title, finalLyricsUrl);
                        return;
                    }
                    String syncedLyrics = lrclibResponse.getSyncedLyrics();
                    String plainLyrics = lrclibResponse.getPlainLyrics();

                    // Synced lyrics are parsed and their text lines joined with newlines (kind 0);
                    // plain lyrics come next (kind 2); a response with neither, or with synced
                    // lines that join to nothing and no plain text, falls back.
                    if (!TextUtils.isEmpty(syncedLyrics)) {
                        String lrcText = ((String) LrcParser.parseLrc(syncedLyrics).stream()
                                .map(new LrcLineTextMapper())
                                .collect(Collectors.joining("\n"))).trim();
                        if (!lrcText.isEmpty()) {
                            runOnUiThread(new LyricsUpdateRunnable(MainActivity.this, artist, title, finalLyricsUrl, lrcText, 0));
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(plainLyrics)) {
                        String plainText = plainLyrics.trim();
                        runOnUiThread(new LyricsUpdateRunnable(MainActivity.this, artist, title, finalLyricsUrl, plainText, 2));
                    } else {
                        fetchLyricsFallback(artist, title, finalLyricsUrl);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                fetchLyricsFallback(artist, title, finalLyricsUrl);
            }
        });
    }

    /**
     * Writes the welcome line, the login hint and the avatar. Logged-in users get the stored name,
     * then the display name, then default_username when empty or equal to the app's default
     * welcome text; guests get guest_display_name.
     */
    public final void updateDrawerHeader(View drawerView, boolean isLoggedIn) {
        TextView usernameText = drawerView.findViewById(R.id.drawer_username);
        TextView emailText = drawerView.findViewById(R.id.txtUserEmail);
        ImageView avatarView = drawerView.findViewById(R.id.drawer_avatar);

        if (usernameText != null) {
            String username;
            String avatarUrl = null;
            if (isLoggedIn && appPrefs != null) {
                username = appPrefs.preferences.getString("name", "");
                if (username == null || username.trim().isEmpty()) {
                    username = UserPreferencesStore.getDisplayName(this);
                }
                String defaultMessage = getString(R.string.sur_rad, AppConfig2.appName());
                if (username == null || username.isEmpty() || username.equals(defaultMessage)) {
                    username = getString(R.string.default_username);
                }
                avatarUrl = UserPreferencesStore.getUserAvatar(this);
            } else {
                username = getString(R.string.guest_display_name);
            }

            usernameText.setText(getString(R.string.bienvenue_message, username));

            if (emailText != null) {
                AppConfigManager manager = AppConfigManager.getInstance(this);
                // The login hint shows only to guests when the config's loginPromptVisible is 1.
                emailText.setVisibility((!isLoggedIn && manager.config != null && manager.config.loginPromptVisible == 1) ? View.VISIBLE : View.GONE);
                emailText.setText(getString(R.string.drawer_login_hint));
            }

            if (avatarView != null) {
                if (isLoggedIn && avatarUrl != null && !avatarUrl.isEmpty()) {
                    // SVG avatars load as PictureDrawable without a crop, others circle-cropped.
                    // Both caches are off, so a changed avatar shows at once.
                    if (ImageLoader.isSvgUrl(avatarUrl)) {
                        Glide.with(this)
                                .as(PictureDrawable.class)
                                .load(avatarUrl)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .placeholder(R.drawable.logoradio)
                                .error(R.drawable.logoradio)
                                .into(avatarView);
                    } else {
                        Glide.with(this)
                                .load(avatarUrl)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .placeholder(R.drawable.logoradio)
                                .error(R.drawable.logoradio)
                                .circleCrop()
                                .into(avatarView);
                    }
                    // Logged-in avatars get a yellow 4 px stroke, the default logo a gray 2 px
                    // one.
                    if (avatarView instanceof com.google.android.material.imageview.ShapeableImageView) {
                        com.google.android.material.imageview.ShapeableImageView shapeView = (com.google.android.material.imageview.ShapeableImageView) avatarView;
                        shapeView.setStrokeColor(android.content.res.ColorStateList.valueOf(Color.YELLOW));
                        shapeView.setStrokeWidth(4.0f);
                    }
                } else {
                    avatarView.setImageResource(R.drawable.logoradio);
                    if (avatarView instanceof com.google.android.material.imageview.ShapeableImageView) {
                        com.google.android.material.imageview.ShapeableImageView shapeView = (com.google.android.material.imageview.ShapeableImageView) avatarView;
                        shapeView.setStrokeColor(android.content.res.ColorStateList.valueOf(Color.GRAY));
                        shapeView.setStrokeWidth(2.0f);
                    }
                }
                avatarView.setOnClickListener(new NavigateHomeClickListener(this, isLoggedIn));
            }
        }
    }

    // Views
    public ImageView logoImage2;
    public TextView fullTitleText;
    public ImageView bigCover;

    public final MutableLiveData<Boolean> isLikedLiveData;

    public int stateValue;

    /**
     * Asks the app's own API for lyrics. A success with non-empty lyrics fills missing artist and
     * title from the request and uses the third argument as cover when non-empty, else the
     * response image; other replies and failures post their own runnables.
     */
    public final void fetchLyricsFallback(final String artist, final String title, final String cover) {
        if (isFinishing() || isDestroyed()) return;

        ApiClient.getInstance().getService()
                .getLyrics(
                        "getLyrics",
                        artist,
                        title,
                        "YOUR_API_SECRET"
                )
                .enqueue(new ProgressCallback() {
                    @Override
                    public void onResponse(retrofit2.Call<BasicResponse<LyricsResponse>> call,
                                           retrofit2.Response<BasicResponse<LyricsResponse>> result) {
                        // Responses arriving after the activity finished are dropped.
                        if (isFinishing() || isDestroyed()) return;

                        if (result.isSuccessful()
                                && result.body() != null
                                && result.body().isSuccess()
                                && result.body().getData() != null
                                && !TextUtils.isEmpty(result.body().getData().getLyrics())) {

                            LyricsResponse data = result.body().getData();

                            String finalArtist = !TextUtils.isEmpty(data.getArtist())
                                    ? data.getArtist()
                                    : artist;

                            String finalTitle = !TextUtils.isEmpty(data.getTitle())
                                    ? data.getTitle()
                                    : title;

                            String finalCover = TextUtils.isEmpty(cover)
                                    ? (data.getImage() != null ? data.getImage() : "")
                                    : cover;

                            String lyrics = data.getLyrics();

                            runOnUiThread(
                                    new LyricsUpdateRunnable(
                                            this,
                                            finalArtist,
                                            finalTitle,
                                            finalCover,
                                            lyrics,
                                            1
                                    )
                            );

                        } else {
                            // Aucune donnée exploitable
                            runOnUiThread(new com.google.android.material.datepicker.h_2(this, 4));
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<BasicResponse<LyricsResponse>> call, Throwable t) {
                        if (isFinishing()) return;

                        runOnUiThread(new app.ui2.TaskRunnable2(this, 4));
                    }
                });
    }
    /**
     * Updates the liked LiveData and the three like views. postValue works from any thread, but
     * the view changes here need the main thread.
     */
    public final void updateLikeIcons(boolean isFavorite) {
        isLikedLiveData.postValue(isFavorite);

        if (logoImage2 != null) {
            logoImage2.setImageResource(isFavorite ? R.drawable.ic_lovered : R.drawable.ic_love);
            logoImage2.setColorFilter(isFavorite ? Color.RED : Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        if (avatarImage != null) {
            avatarImage.setImageResource(isFavorite ? R.drawable.ic_lovered : R.drawable.ic_love);
            avatarImage.setColorFilter(isFavorite ? Color.RED : Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        ImageView ivQuickLike = findViewById(R.id.iv_quick_like);
        if (ivQuickLike != null) {
            ivQuickLike.setImageResource(
                    isFavorite ? R.drawable.ic_quick_heart_on
                            : R.drawable.ic_quick_heart
            );

            // The quick-like icon carries its own colors, so any filter is cleared.
            ivQuickLike.clearColorFilter();
        }
        View btnQuickLike = findViewById(R.id.btn_quick_like);
        if (btnQuickLike != null) {
            btnQuickLike.setContentDescription(getString(
                    isFavorite ? R.string.player_action_like_on_desc
                            : R.string.player_action_like_off_desc
            ));
            btnQuickLike.setSelected(isFavorite);
        }

    }
    /**
     * Likes or unlikes the current song. Both names must be known and a Firebase user signed in,
     * otherwise a login prompt shows. The icons change before the server call, and the callbacks
     * take over from there.
     */
    public final void toggleLikeSong() {
        final String title  = currentTrackTitle();
        final String artist = currentArtistName();

        if (title.isEmpty() || artist.isEmpty()) {
            return;
        }
        View rootView = findViewById(android.R.id.content);

        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            LoginPromptHelper.showLoginPrompt(rootView);
            return;
        }
        UserPreferencesStore.getServerUserId(this);
        Tracker.track(
                "song_like_add",
                artist + " - " + title,
                Tracker.mapOf(
                        "artist", artist,
                        "title",  title,
                        "source", "main_player_button"
                )
        );
        // Unlike path: counter bump, icons off, then resolveUserId drives RemoveLikedSongCallback,
        // with ActionRunnable kind 1 on failure.
        if (isFavorite) {
            currentPage++;
            isFavorite = false;
            updateLikeIcons(false);

            resolveUserId(
                    new RemoveLikedSongCallback(this, title, artist),
                    new ActionRunnable(this, 1)
            );
            return;
        }
        String cover = artworkUrl;
        if (!isFinishing() && !isDestroyed()) {
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            if (firebaseUser != null) {
                final String finalUserId = firebaseUser.getUid();
                final String finalCover = cover != null ? cover : "";

                currentPage++;
                isFavorite = true;
                updateLikeIcons(true);

                // --- Animation cœurs ---
                FrameLayout container = findViewById(android.R.id.content);
                Random random    = new Random();

                int[] colors = {
                        Color.RED,
                        Color.WHITE,
                        Color.MAGENTA,
                        Color.parseColor("#FF69B4")
                };

                // Twelve hearts of random color rise from 200 px above the bottom at a random x,
                // drift up to 200 px sideways and 800 to 1199 px up while fading over 1.2 to 2 s;
                // ActionRunnable2 kind 4 then receives the container and the heart.
                for (int i = 0; i < 12; i++) {
                    ImageView star = new ImageView(MainActivity.this);
                    star.setImageResource(R.drawable.ic_love);
                    int color = colors[random.nextInt(colors.length)];
                    star.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                    int size = 100;
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(size, size);
                    star.setLayoutParams(params);

                    int startX = random.nextInt(container.getWidth() - size);
                    int startY = container.getHeight() - 200;

                    star.setX(startX);
                    star.setY(startY);
                    container.addView(star);

                    float moveX = (random.nextFloat() - 0.5f) * 400;
                    float moveY = -800 - random.nextInt(400);

                    star.animate()
                            .translationXBy(moveX)
                            .translationYBy(moveY)
                            .rotationBy(random.nextInt(360))
                            .alpha(0f)
                            .setDuration(1200 + random.nextInt(800))
                            .withEndAction(new ActionRunnable2(4, container, star))
                            .start();
                }
                // --- Fin animation cœurs ---

                ApiClient.getService()
                        .addLikedSong(
                                "addLikedSong",
                                finalUserId,
                                title,
                                artist,
                                finalCover,
                                "YOUR_API_SECRET"
                        )
                        .enqueue(new LikeSongCallback(
                                this,
                                finalUserId,
                                title,
                                artist
                        ));
            }
        }
    }

    /**
     * The single place that mirrors play or pause to the field, the LiveData (false in podcast
     * mode), both play buttons, the waveform and the cover rotation.
     */
    public final void setPlaybackState(boolean isPlaying2) {
        this.isPlaying = isPlaying2;
        isPlayingLiveData.postValue(isPlaying2 && !coverBackgroundActive);
        int res = isPlaying2 ? R.drawable.ic_pause : R.drawable.ic_play;

        if (logoImage != null)
            logoImage.setImageResource(res);

        if (fullPlayButtonIcon != null)
            fullPlayButtonIcon.setImageResource(res);

        if (waveformView != null)
            waveformView.setPlaying(isPlaying2);
        startCoverRotation();
    }

    /**
     * Splits a result title "Artist - Title" on the first hyphen, en dash or em dash and opens the
     * lyrics screen with the cover. Example: "A – B" becomes "A" and "B"; a title without a dash
     * has no artist and only shows a message.
     */
    public final void showSearchResult(SearchResult result, View view) {

        String raw = result.getTitle() != null ? result.getTitle().trim() : "";
        // Sépare "Artiste - Titre" sur un tiret, un demi-cadratin ou un cadratin
        String[] parsed;
        if (raw == null) {
            parsed = new String[]{"", ""};
        } else {
            String normalized = raw.trim().replaceAll("\\s+", " ");
            Matcher matcher = Pattern.compile("\\s*[-\u2013\u2014]\\s*").matcher(normalized);
            if (matcher.find()) {
                parsed = new String[]{normalized.substring(0, matcher.start()).trim(),
                        normalized.substring(matcher.end()).trim()};
            } else {
                parsed = new String[]{"", normalized};
            }
        }

        String artist = parsed[0].trim();
        String title = parsed[1].trim();

        if (artist.isEmpty() || title.isEmpty()) {
            Notifier.showInfo(this,
                    getString(R.string.artist_or_title_not_found));
            return;
        }

        String cover = result.getImage() != null ? result.getImage() : "";
        // A relative cover path is joined to the media server and http becomes https.
        if (cover.startsWith("/")) {
            cover = "https://media.example/" + cover.substring(1);
        } else if (cover.startsWith("http://")) {
            cover = cover.replace("http://", "https://");
        }

        LyricsFragmentAction action =
                new LyricsFragmentAction();
        action.setArtist(artist);
        action.setTitle(title);
        if (cover == null) {
            throw new IllegalArgumentException("Argument \"arg_cover\" is marked as non-null but was passed a null value.");
        }
        action.arguments.put("arg_cover", cover);

        // navigateSafely receives the clicked view along with the action.
        AppUtils.navigateSafely(view, action);
    }

    /**
     * Central metadata sink. The first argument goes to currentArtist and the views
     * trackTitleText, artistText and fullArtistText; the second to currentArtist2 and
     * elapsedTextView, artistNameText and fullTitleText; the third is the cover URL. Nothing
     * happens while the drawer is open.
     */
    public final void updateNowPlaying(String artist, String song, String imageUrl) {

        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                return;
            }
        }
        // Blank metadata during playback is ignored while a first value is already stored, so a
        // gap between tracks keeps the last title.
        if (isPlaying
                && (artist == null || artist.trim().isEmpty())
                && (song == null || song.trim().isEmpty())
                && !currentArtist.isEmpty()) {
            return;
        }

        artist   = trimOrEmpty(artist);
        song     = trimOrEmpty(song);
        imageUrl = trimOrEmpty(imageUrl);

        this.currentArtist  = artist;
        this.currentArtist2 = song;
        this.artworkUrl     = imageUrl;

        // The like state is checked again on every update, even when the text did not change.
        checkStoredCredentials(artist, song);
        if (!TextUtils.equals(artist, currentArtist3)) {
            animateTextChange(trackTitleText, artist);
            animateTextChange(artistText, artist);
            animateTextChange(fullArtistText, artist);
            currentArtist3 = artist;
        }

        if (!TextUtils.equals(song, currentSong)) {
            animateTextChange(elapsedTextView, song);
            animateTextChange(artistNameText, song);
            animateTextChange(fullTitleText, song);
            currentSong = song;
        }

        // A new cover URL first resets every cover view to the logo, then Glide loads the bitmap
        // with no memory cache, a 300 ms crossfade and a 15-second timeout into CoverImageTarget.
        // An empty URL resets the covers, empties currentTitle and clears the blur.
        if (!imageUrl.isEmpty()
                && !TextUtils.equals(imageUrl, currentTitle)) {

            currentTitle = imageUrl;

            if (castIcon != null)
                castIcon.setImageResource(R.drawable.logoradio);

            if (squareCoverView != null)
                squareCoverView.setImageResource(R.drawable.logoradio);

            if (bigCover != null)
                bigCover.setImageResource(R.drawable.logoradio);

            Glide.with(this).asBitmap().load(imageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(BitmapTransitionOptions.withCrossFade(300)).timeout(15_000)
                    .into(new CoverImageTarget(this));

        } else if (!imageUrl.isEmpty()
                || !TextUtils.equals(artist, currentArtist3)) {

            if (imageUrl.isEmpty()) {
                currentTitle = "";

                if (castIcon != null)
                    castIcon.setImageResource(R.drawable.logoradio);

                if (squareCoverView != null)
                    squareCoverView.setImageResource(R.drawable.logoradio);

                if (bigCover != null)
                    bigCover.setImageResource(R.drawable.logoradio);

                if (backgroundBlurView != null)
                    backgroundBlurView.setImageResource(android.R.color.transparent);
            }
        }
    }

    /**
     * Recomputes the timer from the stored target (wall-clock ms, 0 when none). The container
     * follows the config switch; the text and mini badge show only when the switch is on and the
     * target lies in the future.
     */
    public final void refreshSleepTimer() {

        long target = getSharedPreferences(
                "prefs_sleep",
                MODE_PRIVATE
        ).getLong(
                "sleep_target_millis",
                0L
        );

        boolean active = target > System.currentTimeMillis();

        AppConfigManager configManager =
                AppConfigManager.getInstance(this);
        configManager.loadConfig();
        boolean sleepVisible =
                configManager.config != null
                        && configManager.config.sleeptimerVisible == 1;

        View sleepContainer =
                findViewById(R.id.container_sleep);
        if (sleepContainer != null) {
            sleepContainer.setVisibility(
                    sleepVisible
                            ? View.VISIBLE
                            : View.GONE
            );
        }

        int visibility =
                (!sleepVisible || !active)
                        ? View.GONE
                        : View.VISIBLE;

        if (sleepTimerText != null) {
            sleepTimerText.setVisibility(visibility);
        }

        if (bottomPanelView != null) {
            bottomPanelView.setVisibility(visibility);
        }

        // An active target restarts the countdown from the stored time; otherwise any running
        // countdown stops.
        if (active) {
            startSleepTimer(target);
        } else if (sleepTimer != null) {
            sleepTimer.cancel();
        }
    }

    /**
     * Android 13 and later use the flags overload through AndroidCompatUtils. The lookup throws
     * NameNotFoundException when the package is absent or not visible to this app, which gives
     * false.
     */
    public final boolean isPackageInstalled(String pkgName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AndroidCompatUtils.verifyPackage(
                        getPackageManager(),
                        pkgName,
                        PackageManager.PackageInfoFlags.of(0)
                );
            } else {
                getPackageManager().getPackageInfo(pkgName, 0);
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The extra is removed before handling, so a re-delivered or recreated intent does not open
     * the screen twice.
     */
    public final void handleParticipationIntent(@Nullable Intent intent) {

        if (intent == null
                || !intent.getBooleanExtra("open_participations", false)) {
            return;
        }

        // The action is posted to the decor view so it runs after the current layout pass.
        intent.removeExtra("open_participations");

        getWindow()
                .getDecorView()
                .post(new TaskRunnable(this, 4));
    }
    public final void handleShowIntent(@Nullable Intent intent) {

        if (intent == null) return;

        // Show ids of 0 or below, including the -1 default, are ignored; the title extra may be
        // null.
        int showId = intent.getIntExtra("open_show_id", -1);
        String showTitle = intent.getStringExtra("open_show_title");

        if (showId > 0) {

            intent.removeExtra("open_show_id");
            intent.removeExtra("open_show_title");

            getWindow()
                    .getDecorView()
                    .post(new DeferredUiTask(
                            this,
                            showId,
                            1,
                            showTitle
                    ));
        }
    }
    public final void handlePodcastIntent(@Nullable Intent intent) {

        if (intent == null) return;

        // Podcast ids of 0 or below, including the -1 default, are ignored; a valid id is removed
        // and OpenPodcastRunnable is posted.
        int podcastId = intent.getIntExtra("open_podcast_id", -1);

        if (podcastId > 0) {

            intent.removeExtra("open_podcast_id");

            getWindow()
                    .getDecorView()
                    .post(new OpenPodcastRunnable(
                            this,
                            podcastId
                    ));
        }
    }
    /**
     * Turns media3 metadata into strings, null fields becoming empty, and passes the title first,
     * as updateNowPlaying expects.
     */
    public final void onMediaMetadataChanged(@Nullable MediaMetadata metadata) {

        if (metadata == null) return;

        String artist = metadata.artist != null
                ? metadata.artist.toString()
                : "";

        String title = metadata.title != null
                ? metadata.title.toString()
                : "";

        String imageUrl = metadata.artworkUri != null
                ? metadata.artworkUri.toString()
                : "";

        updateNowPlaying(title, artist, imageUrl);
    }

    public View navHostView;
    public MediaRouter mediaRouter;
    public UserPreferencesStore userPreferencesStore;
    public View searchBackBar;
    /**
     * The search input bar that the toolbar's search button opens (MainClickListener): the close
     * button, the back bar over the content and the search field.
     */
    public View inputBar;
    public View inputOverlay;
    public EditText inputField;
    /** The expanded player's content, faded in as the panel slides up (PanelSlideHandler). */
    public View errorLayout;
    /** Resets the count of taps on the logo 2 s after the last one (MainClickListener). */
    public final Handler tapResetHandler = new Handler(Looper.getMainLooper());
    public View toolbarView;
    public ImageView miniPlayButtonIcon;
    public View spacerView;
    public ImageView sleepIcon;
    public ImageView collapseIcon;
    public ImageView miniCoverView;
    public ImageView idSearchIcon;
    public ImageView songRequestIcon;
    public ImageButton closeSearchButton;
    public ImageView favoriteIcon;
    public PlayerViewHolder podcastControls;
    public ImageView miniLikeIcon;
    public PlayerViewModel playerViewModel;
    public ImageView moreInfoIcon;
    public RadioApiService radioApiService;
    public View voiceSearchButton;
    public TextView trackArtistText;
    public TextView songNameText;
    public TextView nextTitleText;
    public TextView nextArtistText;
    public TextView sleepTimerTextView;
    public RelativeLayout minHeader;
    public RelativeLayout topBar;
    /**
     * Copy of the player_autoplay preference read in onCreate.
     */
    public boolean autoplayEnabled;
    public boolean isConnected;
    public int errorCount;
    // ID du menu -> destination de navigation
    public final HashMap destinationIds;
    // Destination de navigation -> ID du menu
    public final HashMap menuIdsByDestination;
    /**
     * Per bottom navigation menu id, the activity class to start; onCreate fills it from the
     * cached config.
     */
    public final HashMap activityDestinations;
    /**
     * Per menu id, the fragment class to show instead of a navigation destination.
     */
    public final HashMap fragmentDestinations;
    /**
     * Per menu id, the listener to call instead of navigating.
     */
    public final HashMap listenerDestinations;

    /**
     * Single-method callback that receives a text result.
     */
    public interface TextCallback {
        void onText(String text);
    }

    /**
     * Builds the screen in order: splash and base setup, per-user syncs, ViewModel observers,
     * toolbar search, player views and listeners, drawer and bottom navigation, sliding panel,
     * cast button, sensors, API checks, last station and autoplay, intent extras, and finally the
     * service bind. Several lookups run twice, and later writes win.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // Écran de démarrage
        SplashScreen.installSplashScreen(this);

        // The splash screen is installed before super.onCreate, as the splash screen library
        // requires.
        super.onCreate(bundle);

        // Initialisation UserPreferencesStore
        userPreferencesStore = new UserPreferencesStore(this);
        // The same store, as logout and the drawer header read it.
        appPrefs = userPreferencesStore;
        Tracker.init(getApplicationContext());

        // Synchronisations réservées aux utilisateurs connus du serveur
        if (UserPreferencesStore.getServerUserId(this) > 0) {
            // These syncs run only for users with a server id above 0.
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
        this.playerViewModel = new ViewModelProvider(this).get(PlayerViewModel.class);

        // Observer les changements de lecture
        playerViewModel.playerStore.stateLiveData.observe(this, new PlaybackObserver(this, 1));

        // Holder of the background video player; refreshPlayerState, onPause, onStop and onDestroy
        // drive it.
        mediaController = new PlayerHolder(this);
        downloadManager = new DownloadManager(this);

        // Observer les changements d'état de lecture
        playerViewModel.playerStore.trackLiveData.observe(this, new PlayerStateObserver(this));
        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("player_cover_rotate", true);
        PreferenceManager.getDefaultSharedPreferences(this).getString("player_bg_mode", "light");
        PreferenceManager.getDefaultSharedPreferences(this).getInt("player_blur_level", 50);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // TtsInitListener receives the text-to-speech engine's init result; onDestroy stops and
        // shuts the engine down.
        textToSpeech = new TextToSpeech(this, new TtsInitListener(this));

        // Sélecteur de routes média
        MediaRouteSelector.Builder routeSelectorBuilder = new MediaRouteSelector.Builder();
        routeSelectorBuilder.addControlCategory("android.media.intent.category.LIVE_AUDIO");
        routeSelectorBuilder.addControlCategory("android.media.intent.category.REMOTE_PLAYBACK");
        routeSelectorBuilder.build();

        // This MediaRouter instance takes the route callback that onStart adds.
        mediaRouter = MediaRouter.getInstance(this);

        toolbarView = findViewById(R.id.include_toolbar);

        // All toolbar views come from the included toolbar; without it no search is wired.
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
                rv2.setLayoutManager(new LinearLayoutManager(this));
                this.recyclerView.setVisibility(View.GONE);
            }

            // Configuration de la barre de recherche retour
            View searchBackBarView = findViewById(R.id.search_back_bar);
            // headerView, inputBar, inputOverlay and inputField are aliases of the same toolbar
            // views, read by the search click listeners.
            searchBackBar = searchBackBarView;
            headerView = logoImage;
            inputBar = closeSearchButton;
            inputOverlay = searchBackBarView;
            inputField = searchEditText;

            // Gestion du clic sur le bouton retour
            if (searchBackBarView != null) {
                View backIcon = searchBackBarView.findViewById(R.id.iv_search_back);
                if (backIcon != null) {
                    // The back arrow and the close button share ClickHandler4 kind 9.
                    backIcon.setOnClickListener(new ClickHandler4(this, 9));
                }
            }
            // Configuration de l'adapter et des listeners
            if (this.searchEditText != null && this.recyclerView != null) {
                this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                this.recyclerView.setVisibility(View.GONE);
                // Clicks on results go to SearchClickListener kind 6. The adapter is also stored
                // as bottomSheetHelper, which resetPlaybackViews empties.
                SearchResultAdapter searchAdapter = new SearchResultAdapter(new SearchClickListener(this, 6));
                this.searchResultAdapter = searchAdapter;
                bottomSheetHelper = searchAdapter;
                recyclerView.setAdapter(searchAdapter);

                // The keyboard action of the field goes to SearchEditorAction.
                searchEditText.setOnEditorActionListener(new SearchEditorAction(this));
            }

            // Écoute bouton icône loupe
            View iconView = this.idSearchIcon;
            // The search icon is wired only when all the views it toggles exist.
            if (iconView != null && this.searchEditText != null && this.logoImage != null && this.closeSearchButton != null) {
                iconView.setOnClickListener(new MainClickListener(this, 1));
            }

            // Écoute bouton fermeture
            View btnClose = this.closeSearchButton;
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

            // The search icon stays only when the config sets searchIconVisible to 1; a missing
            // config hides it.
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
        // errorLayout is the player scroll view, which PanelSlideHandler fades in.
        errorLayout = findViewById(R.id.player_scroll_view);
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
            // Both go-live buttons share MainActionClickListener kind 0.
            btnLive.setOnClickListener(new MainActionClickListener(this, 0));
        }

        coverContainer = findViewById(R.id.container_podcast_playing);
        // ==============================
        // BOUTONS D'ACTION
        // ==============================
        TextView btnBackToLive = findViewById(R.id.btn_back_to_live);
        if (btnBackToLive != null) {
            btnBackToLive.setOnClickListener(new MainActionClickListener(this, 0));
        }
        songNameText = findViewById(R.id.songNameTextView);
        artistNameText = findViewById(R.id.artistNameTextView);
        TextView songNameTop = findViewById(R.id.songNameTextView_top);
        TextView artistNameTop = findViewById(R.id.artistNameTextView_top);

        // The next-track views are taken from the mini header and then from the max header, so the
        // max header's views win when both exist.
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
        // sleepTimerText and sleepTimerTextView are one view; the watcher mirrors its text into
        // the menu badge.
        sleepTimerText = sleepTimerTextView;
        TextView sleepBadge = findViewById(R.id.tv_menu_sleep_badge);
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

        // Without the podcast controls row, dataStore and playerViewHolder stay null, and the
        // podcast branches skip their updates.
        if (podcastControlsRow != null) {
            this.podcastControls = new PlayerViewHolder(this, podcastControlsRow);
            // The podcast status receiver (dataStore) and the cover mode (playerViewHolder) work on
            // these same controls.
            this.dataStore = this.podcastControls;
            this.playerViewHolder = this.podcastControls;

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
                // The progress row's slider and texts join the same holder, where the progress
                // branch finds them; CompositeHandler kind 3 formats the slider label and
                // SeekSliderListener tracks dragging.
                this.podcastControls.progressRow = podcastProgressRow;
                this.podcastControls.seekSlider = podcastProgressRow.findViewById(R.id.podcast_progress_slider);
                this.podcastControls.elapsedText = podcastProgressRow.findViewById(R.id.tv_podcast_elapsed);
                this.podcastControls.durationText = podcastProgressRow.findViewById(R.id.tv_podcast_duration);

                Slider progressSlider = this.podcastControls.seekSlider;
                if (progressSlider != null) {
                    progressSlider.setLabelFormatter(new CompositeHandler(this.podcastControls, 3));

                    this.podcastControls.seekSlider.addOnSliderTouchListener(new SeekSliderListener(this.podcastControls));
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
        // Both play buttons get ClickDispatcher5 kind 9 here; further down the mini button's
        // listener is replaced by app.ui2.MultiClickListener kind 8.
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
            miniLike.setOnClickListener(new MainActionClickListener(this, 1));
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
            requestIcon.setOnClickListener(new MenuClickHandler(this, 10));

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
            btnRequest.setOnClickListener(new MenuClickHandler(this, 10));

        View btnShareRadio = findViewById(R.id.btn_quick_share);
        if (btnShareRadio != null)
            btnShareRadio.setOnClickListener(new ClickHandler2(this, 11));

        View btnMore = findViewById(R.id.btn_quick_more);
        if (btnMore != null)
            btnMore.setOnClickListener(new MainActivityClickListener2(this, 1));

        // ==============================
        // OVERLAYS
        // ==============================
        MainActionClickListener expandListener = new MainActionClickListener(this, 2);

        // Les deux conteneurs d'infos (titre / artiste)
        View[] clickableTexts = {aboveTitlesView, belowTitlesView};

        // Either title block expands via MainActionClickListener kind 2, and its content
        // description is cleared.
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
            volumeIcon.setOnClickListener(new app.ui2.ActionClickListener4(this, 8));

        // The collapse icon is wired only when a panel exists.
        if (collapseIcon != null && slidingPanel != null) {
            collapseIcon.setOnClickListener(new PlayerMenuClickListener(this, 1));
        }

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
            // The toolbar goes to elevation 50 and the menu button to the front, so both stay
            // above the content.
            ViewCompat.setElevation(headerRoot, 50.0F);
        }
        if (menuButton != null) {
            menuButton.bringToFront();
            menuButton.setElevation(20f);
        }

        miniTimerText = findViewById(R.id.tv_music_sleepTime_min);
        bottomPanelView = findViewById(R.id.sleep_timer_container_min);

        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        if (navigationView != null) {
            // CompositeHandler kind 6 receives the navigation view's window insets.
            ViewCompat.setOnApplyWindowInsetsListener(navigationView, new CompositeHandler(6));
        }

        if (navigationView != null) {
            // The header and menu are set up here and again below; the later pass replaces the
            // listener with an identical one.
            setupNavigationHeader(navigationView, false);
            if (navigationView != null) {
                buildDrawerMenu();
                navigationView.setNavigationItemSelectedListener(new ActionDispatcher(this, 11));
            }
        }

        // Initialiser le sliding panel
        slidingPanel = findViewById(R.id.sliding_layout);
        if (slidingPanel != null) {
            // No fade color over the covered content, and not clickable while collapsed; the panel
            // listener makes it clickable once expanded.
            slidingPanel.setCoveredFadeColor(Color.TRANSPARENT);
            slidingPanel.setClickable(false);
        }

        // DispatchRunnable kind 7 runs 50 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 7), 50L);

        // --- Bouton Cast ---
        NavigationView nav = findViewById(R.id.nav_view);
        // nav_view must exist with a header here, since getHeaderView(0) is called on it without a
        // null check.
        MediaRouteButton mediaRouteButton = (MediaRouteButton) nav.getHeaderView(0)
                .findViewById(R.id.media_route_button);

        Context context = getApplicationContext();

        if (mediaRouteButton != null) {
            try {
                // Cast button setup errors are logged and the button is left unset up.
                CastButtonFactory.setUpMediaRouteButton(context, mediaRouteButton);
            } catch (RuntimeException e) {
                Log.e("Cast", "setUpMediaRouteButton: " + e.getMessage());
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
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
                // Each of the four tabs first maps to its own menu id.
                int targetId = defaultIds[i];
                destinationIds.put(targetId, targetId);
            }

            // 4. Lecture de la configuration en cache
            String rawConfig = getSharedPreferences("UserPreferences", MODE_PRIVATE).getString("bottom_nav_config_cache", null);
            BottomNavConfigCache config;

            // A missing or unreadable cached config falls back to an empty default config.
            if (rawConfig == null) {
                config = new BottomNavConfigCache();
            } else {
                try {
                    config = (BottomNavConfigCache) new Gson().fromJson(rawConfig, BottomNavConfigCache.class);
                    if (config == null) config = new BottomNavConfigCache(); // Par défaut si null
                } catch (Exception e) {
                    config = new BottomNavConfigCache();
                }
            }

            // 5. Application
            for (BottomNavConfigCache.Item item : config.items) {
                int position = item.position;
                // Positions 1 to 4 map to the four default tabs; other positions and unknown keys
                // are skipped. Example: position 2 targets the fragmentNews menu item.
                if (position < 1 || position > 4) continue;

                int targetId = defaultIds[position - 1];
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
                    // One destination kind per tab, checked in order: activity, fragment,
                    // listener, then the entry's destination id.
                    activityDestinations.put(targetId, activityClass);
                } else if (fragmentClass != null) {
                    fragmentDestinations.put(targetId, fragmentClass);
                } else if (listener != null) {
                    listenerDestinations.put(targetId, listener);
                } else {
                    destinationIds.put(targetId, entry.destinationId);
                }

                // 6. Visuels
                MenuItem menuItem = menu.findItem(targetId);
                if (menuItem != null) {
                    if (item.label != null && !item.label.isEmpty())
                        menuItem.setTitle(item.label);

                    // A remote icon loads into NavIconTarget; otherwise the registry icon is set
                    // at once.
                    if (item.iconUrl != null && !item.iconUrl.isEmpty()) {
                        Glide.with(this).load(item.iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(new NavIconTarget(menuItem, entry));
                    } else {
                        menuItem.setIcon(entry.iconRes);
                    }
                }
            }

            // Table inverse : destination -> ID du menu
            for (Map.Entry<Integer, Integer> entry : ((HashMap<Integer, Integer>) this.destinationIds).entrySet()) {
                // Inverts destinationIds so a destination maps back to its menu id; tabs routed to
                // an activity, fragment or listener get no entry.
                Integer destinationId = entry.getValue();
                Integer menuId = entry.getKey();
                this.menuIdsByDestination.put(destinationId, menuId);
            }

            NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

            if (navHost == null) {
                // Sécurité : Si l'ID ne matche pas, on log l'erreur pour ne pas avoir de NullPointerException
                Log.e("Nav", "NavHostFragment introuvable (ID: nav_host_fragment).");
            } else {
                NavController bottomNavController = navHost.getNavController();

                // ActionCallback2 handles selections with this NavController; reselections go to
                // NavReselectListener.
                bottomNavigationView.setOnItemSelectedListener(new ActionCallback2(this, bottomNavController));

                bottomNavigationView.setOnItemReselectedListener(new NavReselectListener(this));
            }

        }

        // The panel starts collapsed.
        collapsePanel();

        SlidingUpPanelLayout panel = this.slidingPanel;
        if (panel != null) {
            PanelSlideHandler panelListener = new PanelSlideHandler(this);
            panel.addPanelSlideListener(panelListener);
        }

        NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (navHost != null) {
            NavController nc = navHost.getNavController();
            // navController is kept for logout and hideSearch, and NavDestinationListener follows
            // destination changes.
            this.navController = nc;

            // Vue racine du fragment de navigation
            this.navHostView = navHost.getView();

            NavDestinationListener destinationListener = new NavDestinationListener(this);

            // Enregistre l'écouteur puis le notifie de la destination courante
            nc.addOnDestinationChangedListener(destinationListener);

        }
        // PanelBackCallback receives back presses while the activity is alive.
        getOnBackPressedDispatcher().addCallback(this, new PanelBackCallback(this));
        // Gestionnaire du drawer
        if (navigationView != null) {
            buildDrawerMenu();
            navigationView.setNavigationItemSelectedListener(new ActionDispatcher(this, 11));
        }
        // These reassign views already looked up earlier; songNameText also becomes artistText.
        this.trackTitleText = (TextView) findViewById(R.id.tv_track_title);
        this.trackArtistText = (TextView) findViewById(R.id.tv_track_artist);
        this.songNameText = findViewById(R.id.songNameTextView);
        // The song's title view, which updateNowPlaying writes and the title readers read as artistText.
        this.artistText = this.songNameText;
        this.artistNameText = findViewById(R.id.artistNameTextView);
        this.fullTitleText = findViewById(R.id.songNameTextView_top);
        this.fullArtistText = findViewById(R.id.artistNameTextView_top);
        ImageView artistImage = findViewById(R.id.artistImageView);
        this.backgroundBlurView = findViewById(R.id.iv_background_blur);
        this.miniCoverView = (ImageView) findViewById(R.id.iv_min_cover);
        this.miniPlayButtonIcon = (ImageView) findViewById(R.id.iv_min_play_pause);
        if (this.miniPlayButtonIcon != null) {
            // This replaces the mini play button's earlier listener.
            this.miniPlayButtonIcon.setOnClickListener(new app.ui2.MultiClickListener(this, 8));
        }
        View streamSwitcher = (ImageButton) findViewById(R.id.btn_stream_switcher);
        if (streamSwitcher != null) {
            streamSwitcher.setOnClickListener(new PlayerMenuClickListener(this, 0));
        }
        try {
            // Adding the cast listener can throw without Cast support; onDestroy removes it the
            // same way.
            com.google.android.gms.cast.framework.CastContext.getSharedInstance(this).getSessionManager().addSessionManagerListener(this.castListener);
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
        new Handler(Looper.getMainLooper()).postDelayed(new app.ui2.StartupTask(this, 3), 500L);

        // Initialisation de l'accéléromètre
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer feeds FlipToStopListener; onPause unregisters it and onResume
        // registers it again.
        if (sensorManager != null) {
            motionSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            motionListener = new FlipToStopListener(this);
            sensorManager.registerListener(motionListener, motionSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        new File(getFilesDir(), "contentapp/live/title.txt");

        // Appearance and sleep timer are applied once all views are known.
        refreshPlayerAppearance();
        refreshSleepTimer();
        String songName = (this.songNameText != null) ? this.songNameText.getText().toString().trim() : "";
        String artistName = (this.artistNameText != null) ? this.artistNameText.getText().toString().trim() : "";

        // On check storedCredentials que si on a un titre valide
        if (!songName.isEmpty() && !artistName.isEmpty()) {
            // The like status is checked from the text views only when both hold text.
            checkStoredCredentials(songName, artistName);
        }
        UserPreferencesStore loginPrefs = new UserPreferencesStore(this);
        // A user flagged logged in but without a server id gets a fresh Firebase token, handed to
        // FirebaseUserCallback with the store.
        if (loginPrefs.preferences.getBoolean("is_logged_in", false)) {
            if (UserPreferencesStore.getServerUserId(this) <= 0) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    user.getIdToken(true)
                            .addOnSuccessListener(new FirebaseUserCallback(this, loginPrefs, user));
                }
            }
        }
        setupNavigationHeader(nav, false);
        slidingPanel = findViewById(R.id.sliding_layout);
        // This third lookup reassigns slidingPanel without a null check, so sliding_layout must
        // exist.
        slidingPanel.setCoveredFadeColor(Color.TRANSPARENT); // Enlève l'assombrissement
        // Observer le panneau pour gérer la couleur
        SlidingUpPanelLayout colorPanel = this.slidingPanel;
        // This listener gates the panel on the connection: an offline user cannot open it. It
        // also sets the status bar color from the panel state.
        SlidingUpPanelLayout.PanelSlideListener colorListener = new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public final void onPanelSlide(View panel, float slideOffset) {
                // Any opening beyond 1% of the travel counts. While offline, even a slight drag
                // is snapped back to collapsed.
                if (slideOffset > 0.01f) { // Seuil très bas pour la réactivité
                    if (!SessionManager.getInstance().connected) { // Sans connexion, le panneau reste replié
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }

                }
            }

            @Override
            public final void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // The connection check runs first and returns, so an offline expand never reaches
                // the clickable or color changes below.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED && !SessionManager.getInstance().connected) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    NoInternetPrompt.show(MainActivity.this, null);
                    return;
                }
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingPanel.setClickable(true);
                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingPanel.setClickable(false);
                }
                // 1. Quand le SlidingPanel monte -> couleur du lecteur
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    // The expanded panel takes the player color and loads the cover art.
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
        colorPanel.addPanelSlideListener(colorListener);

        // drawerLayout is used without a check here. The listener locks the panel's touch while
        // the drawer moves or opens, and unlocks it once the drawer settles closed.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public final void onDrawerOpened(View drawerView) {
                // On verrouille au début du glissement
                if (slidingPanel != null) slidingPanel.setTouchEnabled(false);
            }

            @Override
            public final void onDrawerStateChanged(int newState) {
                if (slidingPanel != null) {
                    // Any non-idle drawer state keeps the panel locked.
                    if (newState != DrawerLayout.STATE_IDLE) {
                        // Tant que le drawer bouge, le panneau est verrouillé
                        slidingPanel.setTouchEnabled(false);
                        return;
                    }
                    // Si le drawer s'arrête, on vérifie si le tiroir est fermé
                    boolean isDrawerOpen = drawerLayout.isDrawerOpen(Gravity.START);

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

        // Premium and administrator checks need a non-empty user id string; the config request
        // runs for everyone.
        String userIdString = UserPreferencesStore.getUserIdString(this);

        if (!userIdString.isEmpty()) {
            radioApiService.getPremiumStatus("checkPremiumStatus", secretKey, userIdString)
                    .enqueue(new app.buffers.ResultHandler(this, 2));

            // Vérification de l'habilitation administrateur
            if (!userIdString.isEmpty()) {
                radioApiService.getAdministratorStatus("getAdministratorStatus", userIdString, secretKey)
                        .enqueue(new ResponseHandler(this, 3));
            }
        }

        // Récupération de la configuration globale
        radioApiService.getRadioConfig("getRadioConfig", secretKey)
                .enqueue(new MultiCallback(this, 2));

        // Rafraîchir le menu
        refreshDrawer();

        // Préférence de lecture automatique
        boolean autoplayPref = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("player_autoplay", true);

        // With autoplay on, the buttons show playing before the stream starts.
        autoplayEnabled = autoplayPref;
        setPlaybackState(autoplayPref);

        // Récupération de la dernière radio
        List<RadioStation> stations = new UserPreferencesStore(this).getAvailableStreams();
        // The last played station is restored and the pager moves to it without animation;
        // indexOfItem gives 0 for an unknown station.
        if (!stations.isEmpty()) {
            RadioStation station = findLastPlayedStream(stations);
            this.currentStation = station;

            // Positionne le ViewPager sur la radio
            CoverPagerAdapter adapter = this.pagerAdapter;
            if (adapter != null && this.viewPager != null) {
                int position = adapter.indexOfItem(station);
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
        if (userId > 0) {
            new ArtistNewsNotifier(this, userId).fetchArtistNews(null);
        }

        // === Check intent for expand_panel flag ===
        Intent intent = getIntent();
        // ExpandPanelTask kind 2 is posted to the panel so it runs after the panel's layout.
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
        // BIND_AUTO_CREATE creates the service if needed; serviceConnection2 receives it
        // asynchronously on the main thread.
        bindService(serviceIntent, serviceConnection2, Context.BIND_AUTO_CREATE);
        // Observe l'état de connexion du réseau
        SessionManager.getInstance().connectedLiveData.observe(this, new LiveDataObserver(this, 1));
    }

    // --- Composants UI & Services ---
    public ObjectAnimator artworkSpinAnimator;
    public View mainView;
    public ImageView artworkImage;
    public ListenableFuture<MediaController> bioNavigator;
    public ImageView castIcon2;
    public ImageView thumbnailImage;
    public LocalBroadcastManager localBroadcastManager;
    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;

    public final HashMap stateMap;

    /**
     * Tears down posted messages, animations and timer, TTS, the executor, the volume receiver,
     * the background video player, the ad manager's context reference, the service binding and the
     * cast listener. Most steps swallow their own exceptions so one failure does not skip the
     * rest.
     */
    @Override
    public final void onDestroy()  {
        // 1. Nettoyage Handlers
        try {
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
            // shutdownNow interrupts a running share task and drops queued ones.
            try { backgroundExecutor.shutdownNow(); } catch (Exception ignored) {}
        }

        // 4. Unregister Receivers & Listeners
        if (isSensorEnabled) { try { unregisterReceiver(audioVolumeReceiver); } catch (Exception ignored) {} isSensorEnabled = false; }

        // 5. Libération ExoPlayer
        PlayerHolder pc = mediaController;
        if (pc != null) {
            if (pc.playerView != null) { try { pc.playerView.setPlayer(null); } catch (Exception ignored) {} pc.playerView = null; }
            // The player is stopped, emptied and released, then dropped so nothing reuses a
            // released player.
            if (pc.player != null) { try { if (pc.player.isPlaying()) pc.player.stop(); pc.player.clearMediaItems(); pc.player.release(); } catch (Exception ignored) {} pc.player = null; }
            pc.mediaId = null;
        }

        // 6. Libération Service (AdManager context)
        if (playerService != null && playerService.adManager != null && playerService.adManager.contextRef != null)
            playerService.adManager.contextRef.clear();
        // The service binding and the cast listener that onCreate adds end with the activity.
        try { unbindService(serviceConnection2); } catch (Exception ignored) {}
        try { com.google.android.gms.cast.framework.CastContext.getSharedInstance(this).getSessionManager().removeSessionManagerListener(this.castListener); } catch (Exception ignored) {}

        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent)  {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent; the same extras as in onCreate
        // are handled.
        setIntent(intent);
        if (intent != null && intent.getBooleanExtra("expand_panel", false) && slidingPanel != null) {
            slidingPanel.post(new ExpandPanelTask(this, 2));
        }
        handleShowIntent(intent);
        handleParticipationIntent(intent);
        handlePodcastIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored.
            unregisterReceiver(volumeTextReceiver);
        } catch (IllegalArgumentException ignored) {}
        if (sensorManager != null && motionListener != null) sensorManager.unregisterListener(motionListener);
        // Mise au repos du flux audio lorsque l'activité passe en arrière-plan.
        PlayerHolder pc = mediaController;
        if (pc != null && pc.player != null) {
            // The background video pauses and rewinds to 0 when the activity leaves the
            // foreground.
            try { pc.player.pause(); pc.player.seekTo(0L); } catch (Exception ignored) {}
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the sleep timer, drawer header, config-driven icons, like status, play state,
        // receivers and sensor on each return to the foreground.
        refreshSleepTimer();

        if (navigationView != null) {

            View header = navigationView.getHeaderView(0);
            // Resetting the tag to false forces setupNavigationHeader to bind the header listeners
            // again.
            if (header != null) header.setTag(false);
            setupNavigationHeader(navigationView, false);

            // Configuration dynamique des icônes du drawer
            View headerView = navigationView.getHeaderView(0);
            if (headerView != null) {
                // The cast, tips and login frames hide when the config is missing or their switch
                // is not 1.
                AppConfigManager config = AppConfigManager.getInstance(this);

                // 1. Cast Icon
                if (config.config == null || config.config.castIconVisible != 1) {
                    View castFrame = headerView.findViewById(R.id.ic_cast_frame);
                    if (castFrame != null) castFrame.setVisibility(View.GONE);
                }

                // 2. Tips Icon
                if (config.config == null || config.config.tipsButtonVisible != 1) {
                    View tipsFrame = headerView.findViewById(R.id.ic_tips_frame);
                    if (tipsFrame != null) tipsFrame.setVisibility(View.GONE);
                }

                // 3. Auth Frame (Connexion)
                if (config.config == null || config.config.drawerConnectLoginVisible != 1) {
                    View authFrame = headerView.findViewById(R.id.ic_authframe);
                    if (authFrame != null) authFrame.setVisibility(View.GONE);
                }
            }
            AppConfigManager configManager = AppConfigManager.getInstance(this);
            configManager.loadConfig();

            boolean isAdVisible = configManager.config != null && configManager.config.searchIconVisible == 1;

            if (configManager.config != null) {
                int castIconVisible = configManager.config.castIconVisible;
            }

            // castIcon2 is hidden unless the config's searchIconVisible is 1.
            if (castIcon2 != null && !isAdVisible) {
                 castIcon2.setVisibility(View.GONE);
            }

            // Visibilité du Snooze Timer selon la propriété 'sleeptimerVisible'
            AppConfigManager timerConfig = AppConfigManager.getInstance(this);
            if (timerConfig.config == null || timerConfig.config.sleeptimerVisible != 1) {
                View sleepContainer = findViewById(R.id.sleep_timer_container_min);
                if (sleepContainer != null) {
                    sleepContainer.setVisibility(View.GONE);
                }
            }
        }

        if (artistText != null && artistNameText != null) {
            String formcode = artistText.getText().toString();
            String format = artistNameText.getText().toString();
            // The like status is checked again only when the title view has text.
            if (!formcode.isEmpty()) checkStoredCredentials(formcode, format);
        }

        // 1. État via le Service
        if (playerService != null) { isPlaying = playerService.isPlaying(); setPlaybackState(isPlaying); }
        // 2. État Fallback (MediaController)
        else if (mediaController2 != null) { isPlaying = mediaController2.isPlaying(); setPlaybackState(isPlaying); }
        // 3. Re-register Listeners
        try { registerReceiver(volumeTextReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION")); } catch (Exception e) { Log.e("Lifecycle", "Erreur register volumeReceiver", e); }
        // The sensor listener is registered again after onPause removed it.
        if (sensorManager != null && motionSensor != null && motionListener != null) sensorManager.registerListener(motionListener, motionSensor, SensorManager.SENSOR_DELAY_NORMAL);
        updateFeatureVisibility();
        refreshDrawer();
        refreshPlayerState();
    }

    @Override public final void onStart() { // NOSONAR
        super.onStart();
        // A MediaController to PlayerService is built asynchronously; its future is kept in
        // bioNavigator for onStop, and the listener runs on the main executor.
        SessionToken builder = new SessionToken(this, new ComponentName(this, PlayerService.class));

        // Construction asynchrone du MediaController sur le looper courant
        ListenableFuture<MediaController> handler = new MediaController.Builder(this, builder).buildAsync();
        bioNavigator = handler; handler.addListener(new com.google.android.material.timepicker.e_2(this, 2), ContextCompat.getMainExecutor(this));

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(connectivityChecker);

        Intent serviceIntent = new Intent(this, PlayerService.class);

        if (localBroadcastManager == null) {
            this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        }

        // Each receiver is registered only while its guard flag is false, and the flag is set
        // after success; a failed registration is swallowed and tried again on the next onStart.
        if (!isSensorEnabled && audioVolumeReceiver != null) {
            try { IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
                // Android 13 and later require an export flag for runtime receivers; this one is
                // not exported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { registerReceiver(audioVolumeReceiver, filter, Context.RECEIVER_NOT_EXPORTED); } else { registerReceiver(audioVolumeReceiver, filter); }
                isSensorEnabled = true; }
            catch (Exception e) { e.getMessage();  }
        }

        // Erreurs réseau
        if (!isBassBoostEnabled && networkErrorReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).registerReceiver(networkErrorReceiver, new IntentFilter("ACTION_NETWORK_ERROR_STOP"));
                isBassBoostEnabled = true;
            } catch (Exception e) {
                e.getMessage();
            }
        }

        // Métadonnées du player
        if (!isNightMode && metadataReceiver != null) {
            // One filter covers all seven actions the metadata receiver handles.
            try { IntentFilter filter = new IntentFilter("com.talnodor.PLAYER_METADATA"); filter.addAction("PLAYER_METADATA"); filter.addAction("player.PROGRESS"); filter.addAction("com.talnodor.UPDATE_EXCERPT_UI"); filter.addAction("com.talnodor.ACTION_PLAYER_PREFS_CHANGED"); filter.addAction("player.LIVE_DELAY"); filter.addAction("player.EPISODE_ENDED");
                LocalBroadcastManager.getInstance(this).registerReceiver(metadataReceiver, filter); isNightMode = true; } catch (Exception e) { e.getMessage(); }
        }

        // Découverte des routes média
        if (mediaRouter != null && mediaBrowserCallback != null && !isEqualizerEnabled) {
            try { java.util.ArrayList<String> cats = new java.util.ArrayList<>();
                if (!cats.contains("android.media.intent.category.LIVE_AUDIO")) cats.add("android.media.intent.category.LIVE_AUDIO");
                Bundle b = new Bundle(); b.putStringArrayList("controlCategories", cats);
                // The route callback listens for live-audio routes with flags value 4.
                mediaRouter.addCallback(new MediaRouteSelector.Builder().addControlCategories(cats).build(), mediaBrowserCallback, 4); isEqualizerEnabled = true; } catch (Exception e) { e.getMessage(); }
        }

        // Fin du sleep timer
        if (!isSleepTimerActive && sleepTimerReceiver != null) {
            // The sleep-timer and podcast status receivers use the local broadcast manager.
            try { IntentFilter filter = new IntentFilter("ACTION_SLEEP_TIMER_FINISHED"); LocalBroadcastManager.getInstance(this).registerReceiver(sleepTimerReceiver, filter); isSleepTimerActive = true; } catch (Exception e) { e.getMessage(); }
        }
        // Changements de statut des podcasts
        if (!isCastConnected && podcastStatusReceiver != null) {
            try {
                IntentFilter filter = new IntentFilter("ACTION_PODCAST_STATUS_CHANGED");
                LocalBroadcastManager.getInstance(this).registerReceiver(podcastStatusReceiver, filter);
                isCastConnected = true;
            } catch (Exception e) { e.getMessage(); }
        }
    }

    @Override public final void onStop() { // NOSONAR
        PlayerHolder pc = mediaController;
        if (pc != null) {
            // The background video stops and its mediaId is cleared, so the next
            // refreshPlayerState loads it again.
            if (pc.player != null) {
                try { pc.player.stop(); } catch (Exception ignored) {}
            }
            pc.mediaId = null;
        }
        // Progress is saved before the controller is released, while it can still report the
        // position.
        reportPlaybackProgress(false);
        if (mediaController2 != null) {
            // The future and the controller are released only when a controller was set.
            MediaController.releaseFuture(bioNavigator);
            mediaController2.release();
        }
        // The progress loop stops here; it runs on playPauseRequests.
        playPauseRequests.removeCallbacks(progressRunnable);

        // Unregister Receivers & Listeners
        if (isSensorEnabled) { try { unregisterReceiver(audioVolumeReceiver); } catch (Exception ignored) {} isSensorEnabled = false; }
        // Each guard flag is reset with its receiver, so the next onStart registers again.
        if (isBassBoostEnabled) { try { LocalBroadcastManager.getInstance(this).unregisterReceiver(networkErrorReceiver); } catch (Exception ignored) {} isBassBoostEnabled = false; }

        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(connectivityChecker);
        if (mediaRouter != null && isEqualizerEnabled) { try { mediaRouter.removeCallback(mediaBrowserCallback); } catch (Exception ignored) {} isEqualizerEnabled = false; }
        if (isSleepTimerActive) { try { LocalBroadcastManager.getInstance(this).unregisterReceiver(sleepTimerReceiver); } catch (Exception ignored) {} isSleepTimerActive = false; }
        if (isCastConnected) { try { LocalBroadcastManager.getInstance(this).unregisterReceiver(podcastStatusReceiver); } catch (Exception ignored) {} isCastConnected = false; }
        if (isNightMode) { try { LocalBroadcastManager.getInstance(this).unregisterReceiver(metadataReceiver); } catch (Exception ignored) {} isNightMode = false; }

        super.onStop();
    }

    /**
     * Spins the round cover of the current card once every 8 s, linearly and forever, while
     * playing with rotation on, circle style and animations allowed; otherwise it pauses or
     * cancels.
     */
    public final void startCoverRotation() {
        if (viewPager == null || pagerAdapter == null) return;
        View currentPage = pagerAdapter.getCachedView(viewPager.getCurrentItem());
        if (currentPage == null) return;
        ImageView rotateImageView = currentPage.findViewById(R.id.rotateCircleImageView);
        if (rotateImageView == null) return;
        // A new card means a new target, so the old animator is cancelled and a fresh one created.
        if (artworkSpinAnimator != null && artworkSpinAnimator.getTarget() != rotateImageView) {
            artworkSpinAnimator.cancel(); artworkSpinAnimator = null;
        }
        if (artworkSpinAnimator == null) {
            artworkSpinAnimator = ObjectAnimator.ofFloat(rotateImageView, View.ROTATION, 0f, 360f);
            artworkSpinAnimator.setDuration(8000); artworkSpinAnimator.setInterpolator(new LinearInterpolator());
            artworkSpinAnimator.setRepeatCount(ObjectAnimator.INFINITE); artworkSpinAnimator.setRepeatMode(ObjectAnimator.RESTART);
        }
        boolean shouldRotate = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("player_cover_rotate", true);
        boolean isCircleStyle = "circle".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("player_cover_style", "circle"));
        // Reduced-motion settings turn the spin off through ReduceMotionChecker.
        if (isPlaying && shouldRotate && isCircleStyle && !ReduceMotionChecker.isAnimationDisabled(this)) {
            if (!artworkSpinAnimator.isStarted()) artworkSpinAnimator.start();
            else if (artworkSpinAnimator.isPaused()) artworkSpinAnimator.resume();
        } else {
            // A started animator is paused so it resumes from the same angle; one never started is
            // cancelled.
            if (artworkSpinAnimator.isStarted()) artworkSpinAnimator.pause();
            else artworkSpinAnimator.cancel();
        }
    }

    /**
     * Collapses the panel and navigates to the destination id; navigation errors are swallowed.
     */
    public final void collapsePanelAndDispatch(int position) {
        try { if (slidingPanel != null) slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(position, null, null); }
        catch (Exception e) { e.getMessage(); }
    }

    public final void showMainUi() {
        // When the user is not connected, only the no-internet prompt is shown, and the toolbar
        // stays as it was.
        if (!SessionManager.getInstance().connected) { NoInternetPrompt.show(this, new ActionRunnable(this, 0)); return; }
        View root = findViewById(R.id.include_toolbar); if (root != null) root.setVisibility(View.VISIBLE);
        // Applies the floating toolbar and clicks castIcon2 programmatically.
        applyTransparentTheme(true); if (castIcon2 != null) castIcon2.performClick();
    }

    /**
     * Makes the station the current one once its page is the pager's current page (a swipe, the
     * start-up pass or selectStation). With the player service bound, playback moves to it;
     * switchStation leaves the station already playing alone.
     */
    public final void openStation(RadioStation station) {
        currentStation = station;
        switchStation(station);
    }

    /**
     * Finds the station's page by normalised id. When that page is not current, moving the pager
     * ends the call, as the page change opens the station; when it is current or not found, the
     * station opens directly.
     */
    public final void selectStation(RadioStation item) {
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

    /**
     * Flips play or pause with a 500 ms tap throttle, warns in a red snackbar when the music
     * volume is 0, and keeps listening stats in step: pausing ends the session, playing ends any
     * open one and starts a new one.
     */
    public final void togglePlayback() {
        long now = SystemClock.elapsedRealtime();
        if (!ThrottleGate.isIntervalElapsed(now, lastTapTime, 500)) { return; } // Ignore button presses within 500ms window
        lastTapTime = now;

        // Check volume before playback
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Avertit l'utilisateur si le volume est à zéro
        if (currentVolume == 0) { Snackbar s = Snackbar.make(findViewById(android.R.id.content), getString(R.string.volume_zero_warning), 0); s.getView().setBackgroundColor(Color.RED); TextView tv = s.getView().findViewById(android.R.id.message); if (tv != null) { tv.setTextColor(Color.WHITE); tv.setMaxLines(5); } s.show(); }
        if (isPlaying) {

            isPlaying = false;
            setPlaybackState(false);
            // Stop Stats
            SessionTracker.endSession(getApplicationContext());
            // Without a bound service, the pause goes to the service as a PAUSE intent.
            if (playerService != null) {
                playerService.pausePlayback();
            } else {
                // Service non lié : on envoie l'action PAUSE par Intent
                Intent pause = new Intent(this, PlayerService.class).setAction("com.talnodor.action.PAUSE");
                startService(pause);
            }
        } else {
            isPlaying = true; setPlaybackState(true);
            // Start Stats
            if (SessionTracker.sessionId != null) {
                SessionTracker.endSession(getApplicationContext());
            }
            SessionTracker.startSession(getApplicationContext());
            // Resumes only when the service has a stream URL; otherwise the current station, then
            // the first listed one, then the default stream is started.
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
                    ContextCompat.startForegroundService(this, new Intent(this, PlayerService.class)
                            .setAction("com.talnodor.action.PLAY").putExtra("extra_content_type", "radio").putExtra("extra_url", AppConfig2.defaultStreamUrl()).putExtra("extra_position", 0));
                }
            }
        }
    }

    // ================================================================
    // UI
    // ================================================================
    public TextView titleTextView;
    public TextView subtitleTextView;
    public int currentPagerPosition;

    /**
     * Dismisses the loading dialog and opens the lyrics screen with cleaned-up arguments. The
     * cover URL is normalised like in fetchLyrics; missing artist or title only shows a warning,
     * and navigation errors are logged and shown.
     */
    public final void openLyrics(String artist, String title, String cover, String lyrics) {
        // 1. On ferme la feuille
        if (drawerToggle != null) {
            try { drawerToggle.dismiss(); } catch (Exception ignored) {}
            drawerToggle = null;
        }

        try {
            String finalArtist = artist.trim();
            String finalTitle = title.trim();

            // Correction de l'URL de l'image
            String finalCover = (cover != null && !cover.isEmpty())
                            ? (cover.startsWith("/") ? "https://covers.example/" + cover.substring(1)
                            : (cover.startsWith("http://") ? cover.replace("http://", "https://") : cover))
                            : "";

            // 2. L'alerte n'apparaît QUE si le nom de l'artiste ou du titre est manquant
            if (finalArtist.isEmpty() || finalTitle.isEmpty()) {
                Notifier.showWarning(this, getString(com.talnodor.slywebradio.R.string.artist_or_title_not_found_shrug));
                return;
            }

            if (!isFinishing() && !isDestroyed()) {
                // TaskRunnable2 kind 7 runs on the UI thread before navigating.
                runOnUiThread(new TaskRunnable2(this, 7));
            }

            // 3. Navigation vers le fragment des paroles
            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

            LyricsFragmentAction action = new LyricsFragmentAction();
            HashMap arguments = action.arguments;
            action.setArtist(finalArtist);
            action.setTitle(finalTitle);
            if (finalCover == null) {
                throw new IllegalArgumentException("Argument \"arg_cover\" is marked as non-null but was passed a null value.");
            }
            arguments.put("arg_cover", finalCover);
            if (lyrics == null) {
                throw new IllegalArgumentException("Argument \"arg_lyrics\" is marked as non-null but was passed a null value.");
            }
            arguments.put("arg_lyrics", lyrics);

            navController.navigate(action);

        } catch (Exception e) {
            // Log.e envoie le détail exact de l'erreur dans le Logcat.
            Log.e("OpenLyrics", "ERREUR NAVIGATION : ", e);
            Notifier.showError(this, getString(com.talnodor.slywebradio.R.string.lyrics_open_failed));
        }
    }

    /**
     * Pager adapter over the station list; it inflates one card per station and caches page views
     * by position so the activity can reach the current card's covers.
     */
    public static final class CoverPagerAdapter extends PagerAdapter {
        public final Context context;
        public final java.util.List<RadioStation> items;
        /**
         * Pages enter the cache in instantiateItem and leave it in destroyItem, so only pages the
         * pager currently holds are found.
         */
        public final SparseArray<View> viewCache = new SparseArray<>();

        public CoverPagerAdapter(Context context, List<RadioStation> items) {
            this.context = context;
            this.items = items;
        }

        // Nombre de pages
        @Override
        public final int getCount() {
            return items.size();
        }

        // La vue correspond-elle à la clé retournée par e()
        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem.
            return view == object;
        }

        // Crée et ajoute la vue de la page
        @Override
        public final Object instantiateItem(ViewGroup pager, int position) {
            int w = pager.getWidth();
            int h = pager.getHeight();
            int vis = pager.getVisibility();

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(com.talnodor.slywebradio.R.layout.item_stream_card, pager, false);

            RadioStation station = items.get(position);

            ImageView skeleton = view.findViewById(com.talnodor.slywebradio.R.id.skeleton_loader);
            ImageView ring = view.findViewById(com.talnodor.slywebradio.R.id.rotateCircleImageView);
            ImageView square = view.findViewById(com.talnodor.slywebradio.R.id.card_square_cover);
            View border = view.findViewById(com.talnodor.slywebradio.R.id.rotateCircleBorder);

            if (skeleton != null)
                skeleton.setVisibility(View.GONE);
            // The card starts in the saved cover style, as refreshPlayerAppearance later sets it.
            boolean isCircle = "circle".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("player_cover_style", "circle"));
            if (ring != null)
                ring.setVisibility(isCircle ? View.VISIBLE : View.GONE);
            if (border != null)
                border.setVisibility(isCircle ? View.VISIBLE : View.GONE);
            if (square != null)
                square.setVisibility(isCircle ? View.GONE : View.VISIBLE);

            String cover = station.imageUrl;
            if (cover != null && !cover.isEmpty()) {
            } else {
            }

            // Toujours ajouter la View au container
            pager.addView(view);
            viewCache.put(position, view);
            return view;
        }

        // Détruit la vue de la page
        @Override
        public final void destroyItem(ViewGroup pager, int position, Object object) {
            // Supprimer du cache avant removeView
            viewCache.remove(position);
            // The page is removed from the cache before its view leaves the pager.
            pager.removeView((View) object);
        }

        @Nullable
        public final RadioStation getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (position < 0 || position >= items.size())
                return null;
            return items.get(position);
        }

        @Nullable
        public final View getCachedView(int position) {
            // Returns null for a page the pager does not currently hold.
            return viewCache.get(position);
        }

        public final int indexOfItem(@Nullable RadioStation station) {
            // Matches by normalised id; a null or unknown station gives 0, the first page.
            if (station == null)
                return 0;
            for (int i = 0; i < items.size(); i++) {
                if (RadioStation.normalizeId(items.get(i).id).equals(RadioStation.normalizeId(station.id)))
                    return i;
            }
            return 0;
        }
    }

    /**
     * Requires connectivity, then a server account; guests get the login prompt instead of the
     * request sheet.
     */
    public final void onSongRequestClick(View view) {
        if (!requireLogin()) return;
        if (UserPreferencesStore.getServerUserId(this) > 0)
            new RequestBottomSheet().show(getSupportFragmentManager(), "songRequest");
        else LoginPromptHelper.showLoginPrompt(view);
    }

    public final void openBio(String artist) {
        // The artist name is cleaned before navigation; failures show a short toast.
        artist = cleanTitle(artist);
        try {
            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
            BiosArtistNavArgs action = new BiosArtistNavArgs(artist);
            navController.navigate(action);
        } catch (Exception e) {
            Log.e("NAV", "Erreur ouverture bio : " + e.getMessage());
            Toast.makeText(this, getString(com.talnodor.slywebradio.R.string.bio_open_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebinds the drawer header after a config or login change (refreshDrawer): the welcome line and
     * avatar, the login, register, logout and admin entries, and the social links.
     */
    public final void bindDrawerHeader(View header) {
        boolean isLoggedIn = UserPreferencesStore.getServerUserId(this) > 0;
        updateDrawerHeader(header, isLoggedIn);
        updateDrawerAuthItems(header, isLoggedIn);
        populateSocialLinks(header);
    }

    /**
     * Status bar for the current panel state, as the panel listener sets it on each change: the
     * player colour while the player is expanded, black otherwise.
     */
    public final void updateSystemBars() {
        boolean expanded = slidingPanel != null
                && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
        applyStatusBarColor(expanded ? backgroundColor : Color.BLACK);
    }

    /**
     * Requires connectivity, then a Firebase user; the dedication sheet opens with the tag
     * writeDedicace.
     */
    public final void onDedicaceClick(View view) {
        if (!requireLogin()) return;
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            if (view != null) LoginPromptHelper.showLoginPrompt(view);
        } else {
            new DedicaceBottomSheet().show(getSupportFragmentManager(), "writeDedicace");
        }
    }
}
