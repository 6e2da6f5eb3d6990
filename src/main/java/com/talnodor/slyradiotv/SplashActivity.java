/*
 * Runs the launch screen. It applies the saved app language and starts the consent information
 * request. It plays the logo animation, the letter-by-letter title and an optional startup sound.
 * It then sorts connectivity into one of three ConnectionState values to choose a route. With no
 * network and no cached stations it jumps straight to ErrorActivity. With cached stations only, it
 * seeds StationFactory and calls navigateWhenReady. Online, it queues the background loads on a
 * single-thread executor. navigateWhenReady waits until localDataReady and configReady are both
 * true and at least MAX_EXTRA_DELAY ms have passed since startTime. navigateToNextScreen then
 * opens onboarding or the main screen, guarded by navigated, and the static helpers write
 * configuration into the "UserPreferences" store.
 */
package com.talnodor.slyradiotv;

import app.dispatch.DispatchRunnable;
import app.work.ScrollToBottomTask;
import app.background.StartupTask;
import app.background.UiRunnable;
import app.tasks.RunnableTask;
import app.tasks2.TaskRunnable;
import app.ui2.ActionRunnable;
import app.ui2.ActionCallback2;
import app.ui2.RunnableDispatcher;
import app.ui3.ReleaseOnCompletionListener;
import app.ui3.SplashProgressRunnable;
import app.ui3.TypewriterRunnable;
import app.core2.AnalyticsConsentManager;
import app.core2.AppConfigManager;
import core.ConnectionState;
import app.core2.ConsentFailureListener;
import core.LaunchTarget;
import app.core2.MainThreadHandler;
import consent.ConsentInfoCallback;
import app.library.RadioStation;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.ump.UserMessagingPlatform;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.talnodor.api.models.AppConfig;
import com.talnodor.api.models.StationFactory;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import callbacks.ResultHandler;


import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * SplashActivity
 *
 * Responsabilités :
 *  1. Afficher le logo + titre avec animations
 *  2. Vérifier la connexion réseau (API moderne ConnectivityManager)
 *  3. Décider du mode de fonctionnement (online / offline_local / offline_no_data)
 *  4. Naviguer vers la bonne Activity avec transitions modernes (fade_in_slide_in)
 *
 * LOGIQUE DE NAVIGATION :
 *
 *  1. Pas de réseau ET pas de stations locales
 *     → ErrorActivity (erreur de connexion)
 *       L'utilisateur ne peut rien faire sans réseau.
 *
 *  2. Pas de réseau MAIS stations locales présentes
 *     → L'app fonctionne avec les stations en cache local
 *       (StationFactory.initializeStationsFromStreams()).
 *
 *  3. Réseau disponible
 *     → Chargements en arrière-plan puis navigation selon l'onboarding
 *       (OnBoardingActivity ou MainActivity).
 */
public class SplashActivity extends AppCompatActivity {

    // Clés de configuration distante effacées avant chaque réécriture
    public static final String[] PREF_KEYS = {"welcome_phrase", "coming_show", "display_mascotte", "coming_titles",
            "request_function", "bios_functions", "lyrics_functions", "tostream_functions", "toyoutube_functions",
            "tv_functions", "dedicaces_functions", "multiFluxFunctions", "search_icon_visible", "cast_icon_visible",
            "sleeptimer_visible", "drawer_connect_login_visible", "login_prompt_visible", "avatar_level_visible",
            "tips_button_visible", "news_agenda_bar_visible", "heart_icon_visible", "noti_icon_show_visible",
            "news_text_size_icon_visible", "news_comments_enabled", "podcast_text_size_icon_visible",
            "podcast_heart_icon_visible", "podcast_comments_enabled", "podcast_transcription_tab_visible",
            "podcast_download_button_visible", "social_tab_feed_visible", "social_tab_chat_visible",
            "social_tab_audience_visible", "social_tab_tools_visible", "social_tab_photos_visible",
            "radio_alarm_multiflux"};

    /**
     * Filled from the layout in onCreate; titleText is handed to the typewriter runnable, which
     * receives the letters of the subtitle.
     */
    public TextView    titleText;
    public ProgressBar progressBar;
    public UserPreferencesStore userPrefs;

    /**
     * Stamped with elapsedRealtime in onCreate; navigateWhenReady measures the minimum splash time
     * from it, so it must be set before any path calls that method.
     */
    public long    startTime        = 0L;
    /**
     * Set by navigateToNextScreen on its first pass, so a later call, for example a delayed post
     * arriving after a direct call, does not start a second activity.
     */
    public boolean navigated        = false;
    /**
     * navigateWhenReady proceeds only when both readiness flags are true; within this class
     * localDataReady is set in the cached-stations branch and in the exception handler of
     * onCreate.
     */
    public boolean localDataReady   = false;
    public boolean configReady      = false;

    /**
     * Kept as a field so onDestroy can release it if the activity goes away while the sound is
     * still held.
     */
    public MediaPlayer startupPlayer;

    // ─── CONSTANTES ──────────────────────────────────────────────────────────────

    // Durée minimale d'affichage du splash avant navigation
    private static final long MAX_EXTRA_DELAY                        = 800;

    /**
     * Shared by the typewriter, progress and delayed navigation posts; onDestroy removes every
     * pending message on it, so none of them runs after the activity is destroyed.
     */
    public final MainThreadHandler handler = new MainThreadHandler();

    // Exécutor des tâches d'arrière-plan lancées depuis le splash
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    // ─── CYCLE DE VIE ─────────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Lets the content draw edge to edge behind the system bars, which are hidden on the next
        // lines and come back only transiently on a swipe.
        WindowCompat.setDecorFitsSystemWindows(window, false);

        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.hide(1);
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        // Runs only on a first creation, not when the activity is recreated with saved state; an
        // empty stored language leaves the system locale in place.
        if (savedInstanceState == null) {
            // Applique la langue choisie par l'utilisateur
            String language = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("app_language", "");
            if (!language.isEmpty()) {
                LocaleListCompat locales = LocaleListCompat.forLanguageTags(language);
                Objects.requireNonNull(locales);
                AppCompatDelegate.setApplicationLocales(locales);
            }
        }

        setContentView(R.layout.activity_splash);

        progressBar = findViewById(R.id.progress_bar);
        titleText   = findViewById(R.id.title_text);
        ImageView logo = findViewById(R.id.logo);

        userPrefs = new UserPreferencesStore(this);
        // Stamped before any branch below, so every path measures the minimum splash time from the
        // same moment.
        startTime = SystemClock.elapsedRealtime();

        ResultHandler onReady = new ResultHandler(this, 13);
        // A one-element array gives the callback a mutable boolean, starting false.
        boolean[] dm = new boolean[]{false};
        ActionCallback2 splashReady = new ActionCallback2(dm, onReady);

        // The same splashReady object goes to both the success and the failure listener of the UMP
        // consent request, so either outcome reports to the same place.
        try {
            ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
            consentInformation.requestConsentInfoUpdate(
                this,
                new ConsentRequestParameters.Builder().build(),
                new ConsentInfoCallback(this, consentInformation, splashReady),
                new ConsentFailureListener(this, consentInformation, splashReady)
            );
        } catch (Throwable t) {
            // If the consent request cannot even be issued, analytics consent is applied as not
            // granted and splashReady is invoked here in place of the listeners.
            AnalyticsConsentManager.applyConsent(getApplicationContext(), false);
            splashReady.b();
        }

        // Any exception from here on is sent to Crashlytics, and the handler falls back to
        // navigateWhenReady with local data marked ready.
        try {
            // ── Logo ──────────────────────────────────────────────────────────────
            Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.flash_fade_zoom);
            logo.startAnimation(logoAnimation);

            // ── Titre animé lettre par lettre ─────────────────────────────────────
            String fullTitle = getString(R.string.subtitle_splash);
            if (fullTitle != null && !fullTitle.isEmpty()) {
                long duration  = 700;
                // The letters fill 80% of a 700 ms window. For a 14-character title, typingTime is
                // 560 and letterDelay is 40 ms. A title longer than 560 characters gives a delay
                // of 0 by integer division.
                long typingTime = (duration * 80) / 100;
                long letterDelay = typingTime / fullTitle.length();

                final StringBuilder builder = new StringBuilder();
                handler.post(new TypewriterRunnable(this, fullTitle, builder, titleText, letterDelay));
            }

            // ── Son de démarrage ──────────────────────────────────────────────────
            if (userPrefs.preferences.getBoolean("startup_sound_enabled", false)) {
                try {
                    // MediaPlayer.create returns null when the resource cannot be prepared, hence
                    // the check; any other failure is swallowed so a sound problem does not abort
                    // onCreate.
                    startupPlayer = MediaPlayer.create(this, R.raw.startup_sound);
                    if (startupPlayer != null) {
                        startupPlayer.setOnCompletionListener(new ReleaseOnCompletionListener());
                        startupPlayer.start();
                    }
                } catch (Exception ignored) {}
            }

            // The cached station list decides between the two offline states and, when online,
            // whether an extra delayed runnable is posted.
            List<RadioStation> availableStreams = new UserPreferencesStore(this).getAvailableStreams();
            ConnectionState state;

            // Décision synchrone : réseau actif (NET_CAPABILITY_INTERNET)
            // ou stations déjà présentes en cache local.
            boolean hasActiveNetwork = false;
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // capabilities is null when there is no active network, which leaves
                // hasActiveNetwork false.
                NetworkCapabilities capabilities =
                        connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    hasActiveNetwork = true;
                }
            }
            boolean hasLocalCache = !availableStreams.isEmpty();

            // Network takes precedence: with a network the state is ONLINE whether or not a cache
            // exists, and OFFLINE_WITH_LOCAL_DATA is reached only with no network and a non-empty
            // cache.
            if (!hasActiveNetwork && !hasLocalCache) {
                state = ConnectionState.OFFLINE_NO_DATA;
            } else if (hasActiveNetwork) {
                state = ConnectionState.ONLINE;
            } else {
                state = ConnectionState.OFFLINE_WITH_LOCAL_DATA;
            }

            // ── Navigation selon l'état ───────────────────────────────────────────

            switch (state) {

                case OFFLINE_NO_DATA:
                    // ─── CAS 1 : Pas de réseau ET pas de données locales ─────────────────────
                    // Navigation directe vers ErrorActivity.
                    Intent mainIntentNoConnection = new Intent(this, ErrorActivity.class);
                    mainIntentNoConnection.putExtra("error_type", 1);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so back from the error
                    // screen does not return to the splash.
                    mainIntentNoConnection.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(mainIntentNoConnection);
                    finish();
                    break;

                case OFFLINE_WITH_LOCAL_DATA:
                    // ─── CAS 2 : PAS de réseau MAIS données locales présentes ────────────────

                    // Initialiser StationFactory depuis les données en cache local
                    List<RadioStation> cachedStreams = availableStreams;
                    // The cache is already known to be non-empty in this branch. localDataReady is
                    // therefore set before navigateWhenReady checks it, but navigation still waits
                    // for configReady.
                    if (!cachedStreams.isEmpty()) {
                        localDataReady = true;
                        StationFactory.initializeStationsFromStreams(cachedStreams);
                    }

                    long startTime2 = SystemClock.elapsedRealtime();
                    handler.post(new SplashProgressRunnable(this, startTime2));
                    // If configReady is still false here, this call returns without navigating.
                    navigateWhenReady();
                    break;

                case ONLINE:
                default:
                    long startTime1 = SystemClock.elapsedRealtime();
                    handler.post(new SplashProgressRunnable(this, startTime1));

                    // This branch sets neither readiness flag itself and does not call
                    // navigateWhenReady.
                    startBackgroundLoads();

                    if (!availableStreams.isEmpty()) {
                        // With cached stations, an extra runnable is posted on the main handler
                        // after 5000 ms; onDestroy removes it if the activity is destroyed first.
                        handler.postDelayed(new UiRunnable(this, 2),
                                5000);
                    }
                    break;
            }

        } catch (Exception e) {
            // ── Gestion globale des exceptions ────────────────────────────────────
            FirebaseCrashlytics.getInstance().recordException(e);

            // Marks local data ready so that navigateWhenReady can still navigate once configReady
            // is also true.
            localDataReady = true;
            navigateWhenReady();
        }
    }

    @Override
    public final void onDestroy() {
        if (startupPlayer != null) {
            // Release errors are ignored because the activity is being torn down anyway.
            try { startupPlayer.release(); } catch (Exception ignored) {}
        }
        // Supprime les callbacks en attente et interrompt les tâches d'arrière-plan.
        handler.removeCallbacksAndMessages(null);
        // shutdownNow interrupts the running load and drops the queued ones; after this,
        // runInBackground ignores any new task.
        executor.shutdownNow();
        super.onDestroy();
    }

    // ─── HELPERS ──────────────────────────────────────────────────────────────────

    /** Enregistre la configuration de l'application dans les préférences utilisateur. */
    public static void saveAppConfig(SplashActivity activity, AppConfig config) {
        // Every field is written as a string through putIntAsString. Any exception skips apply, so
        // the whole batch of edits is discarded together.
        try {
            SharedPreferences.Editor editor =
                    activity.getSharedPreferences("UserPreferences", MODE_PRIVATE).edit();
            putIntAsString(editor, "welcome_phrase", config.welcomePhrase);
            putIntAsString(editor, "coming_show", config.comingShow);
            putIntAsString(editor, "display_mascotte", config.displayMascotte);
            putIntAsString(editor, "coming_titles", config.comingTitles);
            putIntAsString(editor, "request_function", config.requestFunction);
            putIntAsString(editor, "bios_functions", config.biosFunctions);
            putIntAsString(editor, "lyrics_functions", config.lyricsFunctions);
            putIntAsString(editor, "tostream_functions", config.toStreamFunctions);
            putIntAsString(editor, "toyoutube_functions", config.toYoutubeFunctions);
            putIntAsString(editor, "tv_functions", config.tvFunctions);
            putIntAsString(editor, "dedicaces_functions", config.dedicacesFunctions);
            putIntAsString(editor, "multiFluxFunctions", config.multiFluxFunctions);
            putIntAsString(editor, "agenda_module", config.agendaModule);
            putIntAsString(editor, "premium_functions", config.premiumFunctions);
            putIntAsString(editor, "visite_site_functions", config.visiteSiteFunctions);
            putIntAsString(editor, "search_icon_visible", config.searchIconVisible);
            putIntAsString(editor, "cast_icon_visible", config.castIconVisible);
            putIntAsString(editor, "sleeptimer_visible", config.sleeptimerVisible);
            putIntAsString(editor, "drawer_connect_login_visible", config.drawerConnectLoginVisible);
            putIntAsString(editor, "login_prompt_visible", config.loginPromptVisible);
            putIntAsString(editor, "avatar_level_visible", config.avatarLevelVisible);
            putIntAsString(editor, "tips_button_visible", config.tipsButtonVisible);
            putIntAsString(editor, "news_agenda_bar_visible", config.newsAgendaBarVisible);
            putIntAsString(editor, "heart_icon_visible", config.heartIconVisible);
            putIntAsString(editor, "noti_icon_show_visible", config.notiIconShowVisible);
            putIntAsString(editor, "news_text_size_icon_visible", config.newsTextSizeIconVisible);
            putIntAsString(editor, "news_comments_enabled", config.newsCommentsEnabled);
            putIntAsString(editor, "podcast_text_size_icon_visible", config.podcastTextSizeIconVisible);
            putIntAsString(editor, "podcast_heart_icon_visible", config.podcastHeartIconVisible);
            putIntAsString(editor, "podcast_comments_enabled", config.podcastCommentsEnabled);
            putIntAsString(editor, "podcast_transcription_tab_visible", config.podcastTranscriptionTabVisible);
            putIntAsString(editor, "podcast_download_button_visible", config.podcastDownloadButtonVisible);
            putIntAsString(editor, "social_tab_feed_visible", config.socialTabFeedVisible);
            putIntAsString(editor, "social_tab_chat_visible", config.socialTabChatVisible);
            putIntAsString(editor, "social_tab_audience_visible", config.socialTabAudienceVisible);
            putIntAsString(editor, "social_tab_tools_visible", config.socialTabToolsVisible);
            putIntAsString(editor, "social_tab_photos_visible", config.socialTabPhotosVisible);
            putIntAsString(editor, "radio_alarm_multiflux", config.radioAlarmMultiflux);
            putIntAsString(editor, "social_fb", config.socialFb);
            putIntAsString(editor, "social_ig", config.socialIg);
            putIntAsString(editor, "social_yt", config.socialYt);
            putIntAsString(editor, "social_tk", config.socialTk);
            putIntAsString(editor, "social_x", config.socialX);
            putIntAsString(editor, "social_dc", config.socialDc);
            editor.apply();
            // apply updates the in-memory preferences at once, so the config manager reloads the
            // values just written.
            AppConfigManager.getInstance(activity).loadConfig();
        } catch (Exception ignored) {}
    }

    /** Enregistre une valeur entière sous forme de chaîne. */
    public static void putIntAsString(SharedPreferences.Editor editor, String key, int value) {
        // Stored as text, so an int 1 becomes "1" and readers must parse it back.
        editor.putString(key, String.valueOf(value));
    }

    /**
     * Navigue dès que les données et la configuration sont prêtes,
     * en respectant la durée minimale d'affichage du splash.
     */
    public final void navigateWhenReady() {
        // remaining is what is left of the minimum display time, clamped at 0. For example, 300 ms
        // after startTime it is 500, and after 1200 ms it is 0; the inner max also keeps a
        // negative elapsed value from enlarging the delay.
        long remaining = Math.max(0L,
                MAX_EXTRA_DELAY - Math.max(0L, SystemClock.elapsedRealtime() - startTime));
        // Does nothing until both flags are true, so it can be called repeatedly; only a call made
        // after both are set goes further.
        if (localDataReady && configReady) {
            if (remaining > 0L) {
                // The splash is still inside its minimum time, so navigation is posted for the
                // remaining delay instead of happening now.
                handler.postDelayed(new ActionRunnable(this, 5), remaining);
                return;
            }
            navigateToNextScreen();
        }
    }

    /** Ouvre l'onboarding ou l'écran principal, une seule fois. */
    public final void navigateToNextScreen() {
        // navigated blocks a second launch; isFinishing skips navigation when the activity is
        // already closing.
        if (!navigated && !isFinishing()) {
            navigated = true;
            // boardings_on defaults to "1", so onboarding is allowed unless a different value has
            // been stored.
            boolean boardingsOn = "1".equals(getSharedPreferences("UserPreferences", MODE_PRIVATE)
                    .getString("boardings_on", "1"));
            boolean onboardingEnabled = UserPreferencesStore.getBoardingScreensCache(this).enabled;
            boolean firstLogin = userPrefs.preferences.getBoolean("first_login", true);

            // Onboarding needs all three conditions: first login, boardings_on, and the cached
            // boarding-screen setting. If any one is false, MainActivity opens instead.
            LaunchTarget target = firstLogin && boardingsOn && onboardingEnabled
                    ? LaunchTarget.ONBOARDING
                    : LaunchTarget.MAIN;
            Intent intent;
            if (target == LaunchTarget.ONBOARDING) {
                intent = new Intent(this, OnBoardingActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
            // first_login is cleared whichever screen opens, so onboarding can only appear on the
            // very first navigation.
            if (firstLogin) {
                userPrefs.preferences.edit().putBoolean("first_login", false).apply();
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // From API 34 the transition goes through ActivityOptions; older versions use
            // overridePendingTransition, which is deprecated from that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startActivity(intent, ActivityOptions.makeCustomAnimation(this,
                        R.anim.fade_in_slide_in, R.anim.fade_out_slide_out).toBundle());
            } else {
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in_slide_in, R.anim.fade_out_slide_out);
            }
            finish();
        }
    }

    /**
     * Exécute une tâche en arrière-plan via l'exécutor partagé,
     * tant qu'il n'est pas arrêté.
     */
    public final void runInBackground(Runnable task) {
        // Once onDestroy has shut the executor down, tasks are dropped here instead of making
        // execute throw RejectedExecutionException.
        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }

    /** Enregistre la configuration distante dans les préférences utilisateur. */
    public final void saveRemoteSettings(JSONObject config) {
        SharedPreferences.Editor editor =
                getSharedPreferences("UserPreferences", MODE_PRIVATE).edit();

        // The listed keys are removed first, so a key missing from the new JSON does not keep an
        // old value; keys outside PREF_KEYS are only overwritten, never removed.
        for (String key : PREF_KEYS) {
            editor.remove(key); // supprime l'ancienne valeur avant réécriture
        }

        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();

            // available_streams is stored as its JSON array text, and only when non-empty, so a
            // missing or empty array leaves the stored list untouched.
            if (key.equals("available_streams")) {
                JSONArray streams = config.optJSONArray(key);
                if (streams != null && streams.length() > 0) {
                    editor.putString(key, streams.toString());
                }
            } else {
                // Every other value goes through optString, so numbers and booleans are stored in
                // their text form.
                editor.putString(key, config.optString(key, ""));
            }
        }

        // Removals and writes are committed together in one asynchronous apply.
        editor.apply();
    }

    /** Déclenche tous les téléchargements en arrière-plan. */
    public final void startBackgroundLoads() {
        // Five tasks are queued; the single-thread executor runs them in this order, each starting
        // only after the previous one has finished.
        runInBackground(new DispatchRunnable(this, 8));
        runInBackground(new ScrollToBottomTask(this, 10));
        runInBackground(new TaskRunnable(this, 6));
        runInBackground(new StartupTask(this, 5));
        runInBackground(new RunnableTask(this, 6));
    }
}
