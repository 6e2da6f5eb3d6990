package com.talnodor.slyradiotv;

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
import androidx.lifecycle.y_2;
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

import app.backstack.BackStackManager;
import app.broadcast.LocalBroadcastHelper;
import app.compat.ColorResolver;
import app.core2.MainThreadExecutor;
import app.core2.Notifier;
import app.core2.ParticipationGuard;
import app.core2.PlaybackStatus;
import app.core2.PlayerStateObserver;
import app.core2.PrefNames;
import app.dispatch.PlaybackTimeoutRunnable;
import app.library.PlayerHolder;
import app.library.PodcastProgressStore;
import app.library.RadioStation;
import app.navigation.NavController;
import app.navigation.NavHostController;
import app.network.ApiClient;
import app.network.UserRoleManager;
import app.notify.NotificationHelper;
import app.player.PlayerConnection;
import app.player.PlayerController;
import app.reminders.ReminderScheduler;
import app.result.ResultLauncher;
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

public class MainActivity extends BaseActivity {

    public View dragPanel;
    public View aboveTitlesContainer;
    public View expPanelControls;
    public View minLoadingView;
    public PlayerView playerView;
    public View musicLoadingView;
    public PlayerHolder mediaController;
    public View cardSlideGenre;
    public UserPreferencesStore appPrefs;
    public View controlsView;
    public ImageView fullPlayButtonIcon;
    public ImageView ivCurrentImge1;
    public ImageView ivCurrentImge2;
    public ImageView logoImage;
    public PlayerController mediaController2;
    public PlayerConnection playerConnection;
    public TextView miniTimerText;
    public ImageView groupIvCurrentPlay;
    public View bottomPanelView;
    public ImageButton btnPlaylistOptions;
    public CountDownTimer sleepTimer;
    public PlayerViewModel playerEventHandler;
    public EditText searchEditText;
    public View linearPlayMinePlaylistCont;
    public TextView trackTitle;
    public TextView artistNameTxt;
    public DrawerLayout drawerLayout2;
    public NavigationView navigationView;
    public NavHostController navController2;
    public SlidingUpPanelLayout slidingPanel2;
    public ViewPager viewPager;
    public RecyclerView recyclerView;
    public CoverPagerAdapter pagerAdapter;
    public RelativeLayout llStarPrincipale;
    public SearchResultAdapter bottomSheetHelper;
    public androidx.appcompat.app.b_2 drawerToggle;
    public PodcastProgressStore playerHelper;
    public boolean isFavorite = false;
    public int dominantColor = 0xFF000000;
    public final ResultLauncher resultLauncher;
    public boolean isPlaying;
    public boolean coverBackgroundActive;
    public int currentPosition;
    public final PlayerStateObserver playerStateObserver;
    public final PrefChangeListener connectivityChecker;
    public boolean isLoadingStations;
    public long lastProgressSaveTime;
    public PlaybackStatus playbackState;
    public long loadingStartTime;
    public long errorStartTime;
    public final Handler uiHandler;
    public final y_2<Boolean> isOnlineLiveData;
    public final PlaybackTimeoutRunnable hideControlsRunnable;

    private static final long LOADING_TIMEOUT_MS = 15_000;
    private static final long ERROR_TIMEOUT_MS = 4_000;

    /**
     * Cancelling only works if this PendingIntent matches the one used to schedule the alarm: same
     * receiver class and request code 0. Flags do not affect that match.
     */
    public static void cancelSleepTimer(MainActivity activity) {
        activity.isLoadingStations = false;

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity, SleepReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // 1. On annule l'alarme programmée
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }

        // 2. On annule le compte à rebours visuel
        if (activity.sleepTimer != null) {
            activity.sleepTimer.cancel();
        }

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
        Snackbar.k(activity.findViewById(android.R.id.content), activity.getString(R.string.sleep_timer_cancelled), Snackbar.LENGTH_SHORT).o();

        // Tracking stop
        Tracker.track("sleep_timer_cancel", null, Tracker.mapOf("source", "player_settings"));
    }


    /**
     * recyclerView and bottomSheetHelper must be non-null here; only controlsView is null-checked.
     */
    public static void resetPlaybackViews(MainActivity activity) {
        activity.recyclerView.setVisibility(View.GONE);
        if (activity.controlsView != null) activity.controlsView.setVisibility(View.GONE);
        activity.bottomSheetHelper.setResults(null);
    }

    /**
     * Derives a single PlaybackStatus from the controller, then drives the spinners, labels, live
     * data and timeout runnable from it. Returns without touching anything while mediaController2
     * is null.
     */
    public static void updatePlaybackState(MainActivity activity) {
        if (activity.mediaController2 == null) return;

        // 1. ÉTAT RÉEL DU LECTEUR
        boolean session = true;
        try {
            session = SessionManager.getInstance().isLoggedIn;
        } catch (Throwable ignored) {}
        boolean isExoPlaying = activity.mediaController2.isPlaying();        // true = ça joue
        boolean mediaReady   = activity.mediaController2.getPlayWhenReady();
        int playerState      = activity.mediaController2.getPlaybackState();
        boolean hasError     = activity.mediaController2.getPlayerError() != null;

        // ============================
        // 2. ALGORITHME DE CALCUL INSTANTANÉ
        // ============================
        PlaybackStatus newState;

        // Precedence: actually playing wins over an error, and an error wins over every
        // playWhenReady or idle case.
        if (isExoPlaying) {
            // Si on joue, le loading est forcément terminé
            newState = PlaybackStatus.PLAYING;
        } else if (hasError) {
            newState = PlaybackStatus.ERROR;
        } else if (mediaReady) {
            if (!session) {
                newState = PlaybackStatus.OFFLINE;
            } else if (playerState == androidx.media3.common.Player.STATE_BUFFERING
                    || playerState == androidx.media3.common.Player.STATE_IDLE) {
                newState = PlaybackStatus.LOADING;
            } else if (playerState == androidx.media3.common.Player.STATE_READY) {
                newState = PlaybackStatus.PLAYING;
            } else {
                newState = PlaybackStatus.PAUSED;
            }
        } else if (!session && playerState == androidx.media3.common.Player.STATE_IDLE) {
            newState = PlaybackStatus.OFFLINE;
        } else if (playerState == androidx.media3.common.Player.STATE_IDLE) {
            newState = PlaybackStatus.IDLE;
        } else {
            newState = PlaybackStatus.PAUSED;
        }

        activity.playbackState = newState;

        long now = SystemClock.elapsedRealtime();
        // LOADING is the only state that shows spinners, dims the icons and arms the loading
        // timeout.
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

        if (activity.fullPlayButtonIcon != null) activity.fullPlayButtonIcon.setContentDescription(labelRes);
        if (activity.logoImage != null) activity.logoImage.setContentDescription(labelRes);

        // ============================
        // 4. LOGIQUE RESTANTE ET TIMERS
        // ============================

        boolean playerSaysOnline = effectiveLoading && !activity.coverBackgroundActive;
        activity.isOnlineLiveData.j(playerSaysOnline);

        // --- En cas d'erreur, on repasse l'UI en pause ---
        if (newState == PlaybackStatus.ERROR && activity.isPlaying) {
            activity.setPlaybackState(false);
        }

        // --- TIMERS ---
        activity.uiHandler.removeCallbacks(activity.hideControlsRunnable);

        if (effectiveLoading) {
            // The start time is kept across calls so repeated updates don't extend the deadline.
            // Example: loading began 6 000 ms ago, so the runnable fires in 15 000 - 6 000 = 9 000
            // ms. Past 15 s it fires immediately.
            if (activity.loadingStartTime == 0L) activity.loadingStartTime = now;
            long elapsed = now - activity.loadingStartTime;
            long remaining = Math.max(0, LOADING_TIMEOUT_MS - elapsed);
            activity.uiHandler.postDelayed(activity.hideControlsRunnable, remaining);
        } else {
            activity.loadingStartTime = 0L;
        }

        if (newState == PlaybackStatus.ERROR) {
            if (activity.errorStartTime == 0L) activity.errorStartTime = now;
            // Unlike loading, this delay restarts from each call that still reports ERROR.
            activity.uiHandler.postDelayed(activity.hideControlsRunnable, ERROR_TIMEOUT_MS);
        } else {
            activity.errorStartTime = 0L;
        }
    }

    /**
     * Scales the colour's existing alpha and keeps RGB. Example: 0xFF336699 with 0.5 gives
     * round(127.5) = 128, so 0x80336699. Keep alpha within 0..1: a result above 255 loses its high
     * bits in the shift.
     */
    public static int withAlpha(int color, float alpha) {
        return (color & 0x00FFFFFF) | (Math.round(Color.alpha(color) * alpha) << 24);
    }


    /**
     * Does nothing when the text is already equal. Otherwise fades out over 200 ms, swaps the
     * text, then fades in over 200 ms. random must not be null.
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
        // UNSPECIFIED measure gives the content's natural size before it is shown, since it has no
        // parent yet.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentWidth = content.getMeasuredWidth();
        int contentHeight = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorX = location[0];
        // With no gravity the offsets are screen coordinates. x centres the content on the anchor:
        // anchor at 100 and 200 wide, content 80 wide gives 100 + 100 - 40 = 160. y puts the
        // content's bottom at the anchor's top.
        window.showAtLocation(anchor, 0, anchor.getWidth() / 2 + anchorX - contentWidth / 2, location[1] - contentHeight);
    }

    /**
     * Télécharge le contenu texte d'une URL, lignes jointes par '\n' puis rognées.
     */
    public static String fetchUrlContent(String url) throws IOException {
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
                // Line endings become '\n'. trim drops the final newline and any surrounding
                // whitespace.
                result = builder.toString().trim();
            }
        } finally {
            // Runs even when reading throws.
            connection.disconnect();
        }
        return result;
    }

    /**
     * Indique si le nom d'artiste est exploitable (ni vide ni valeur de remplacement).
     */
    public static boolean isKnownArtist(String artist) {
        if (artist != null) {
            String trimmed = artist.trim();
            if (!trimmed.isEmpty() && !trimmed.equalsIgnoreCase("inconnu") && !trimmed.equals("-") && !trimmed.equals("?")
                    && !trimmed.equalsIgnoreCase("unknown artist")) {
                return true;
            }
        }
        return false;
    }

    public static String trimOrEmpty(String value) {
        if (value == null) {
            return "";
        }
        return value.trim();
    }

    /**
     * Nettoie un titre : décode le HTML et retire les suffixes de version et les parenthèses finales.
     */
    public static String cleanTrackTitle(String title) {
        if (title == null) {
            return "";
        }
        // HTML is decoded first so entities don't block the patterns. A hyphen, en dash or em dash
        // followed by a version keyword removes everything to the end. Then one trailing bracket
        // run goes: from the first opening bracket to a closing bracket at the end. Example: "Song
        // - Remastered" and "Song (A) [B]" both become "Song".
        return Html.fromHtml(title, 0).toString()
                .replaceAll("(?i)\\s*[-\u2013\u2014]\\s*(radio edit|remaster(ed)?|single version|official video).*?$",
                "").replaceAll("\\s*[(\\[].*?[)\\]]\\s*$", "").trim();
    }

    /**
     * Interroge le serveur (sans cache) pour savoir si le direct TV est actif.
     */
    public final void checkLiveTvStatus() {
        // Nothing is requested unless requireLogin() returns true.
        if (requireLogin()) {
            Request.Builder builder = new Request.Builder();
            builder.e(app.network.ApiClient.station("https://live-status.example/storage/live/islivetv.txt"));
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.a = true;
            String cacheValue = cacheBuilder.a().toString();
            // An empty directive string removes the header rather than sending it blank.
            if (cacheValue.length() == 0) {
                builder.c.g("Cache-Control");
            } else {
                builder.b("Cache-Control", cacheValue);
            }
            Request request = builder.a();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.a(5L);
            clientBuilder.b(5L);
            // A new client is built on every call. The result arrives asynchronously in
            // StatusCheckCallback.
            OkHttpClient client = new OkHttpClient(clientBuilder);
            new RealCall(client, request).o(new StatusCheckCallback(this));
        }
    }

    /**
     * Each external step swallows its own failure so the local cleanup after it always runs.
     */
    public final void logout() {
        // 1. FIREBASE & FCM
        try {
            FirebaseAuth.getInstance().c();
        } catch (Exception ignored) {}

        // 2. NETTOYAGE DES CLÉS
        try {
            UserPreferencesStore.saveFcmToken(getApplicationContext(), null);
            FirebaseMessaging.getInstance().b()
                    .addOnFailureListener(e -> { });
        } catch (Exception ignored) {}

        // 3. NETTOYAGE GUARDS & PREFS
        ParticipationGuard.cache.clear();
        getApplicationContext().getSharedPreferences("participation_guard", Context.MODE_PRIVATE).edit().clear().apply();

        Context ctx = getApplicationContext();

        // Vide toutes les prefs listées dans PREF_NAMES
        for (String prefName : PrefNames.PREF_NAMES) {
            ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply();
        }

        Context appContext = ctx.getApplicationContext();
        ReminderScheduler.lastScheduledAt = 0L;
        ReminderScheduler.executor.execute(new TaskRunnable(appContext, 2));
        new NotificationHelper(ctx).manager.cancelAll();

        UserRoleManager roleManager = UserRoleManager.getInstance();
        roleManager.roleLevel = 0;
        roleManager.notifyRoleChanged();
        if (roleManager.prefs != null) {
            roleManager.prefs.edit().remove("current_user_id").remove("current_user_role_json").apply();
        }

        ((CredentialsStore) BiometricCredentialStore.getInstance(this).store).clearSavedCredentials();

        // 4. NETTOYAGE DE L'ÉTAT DE CONNEXION
        UserPreferencesStore prefsStore = appPrefs;
        // With appPrefs null, this whole block is skipped, including the per-user pref files
        // cleared below.
        if (prefsStore != null) {
            Context storeContext = prefsStore.context;
            SharedPreferences.Editor editor = prefsStore.prefs.edit();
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
            for (String key : PrefNames.USER_KEYS) {
                editor.remove(key);
            }
            editor.remove("is_super_admin");
            editor.remove("is_user_vip");
            editor.apply();
            storeContext.getSharedPreferences("sly_user", Context.MODE_PRIVATE).edit().clear().apply();
            storeContext.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().clear().apply();
            storeContext.getSharedPreferences("likes", Context.MODE_PRIVATE).edit().clear().apply();
            storeContext.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().clear().apply();
            SharedPreferences userPreferences = storeContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor userEditor = userPreferences.edit();
            // getAll() gives a snapshot, so keys are removed through a separate editor applied
            // once after the loop.
            for (String key : userPreferences.getAll().keySet()) {
                if (key.startsWith("news_liked_")) {
                    userEditor.remove(key);
                }
            }
            userEditor.apply();
        }

        isFavorite = false;
        updateLikeIcons(false);
        // Mise à jour immédiate de l’UI du header
        if (navigationView != null) {
            View headerView = navigationView.h();
            if (headerView != null) {
                // The tag is set before the header is redrawn for the logged-out state.
                headerView.setTag(Boolean.FALSE);
                updateDrawerHeader(headerView, false);
                updateDrawerAuthItems(headerView, false);
            }
        }


        // --- 5. BROADCAST POUR L'UI GLOBALE ---
        LocalBroadcastHelper.getInstance(this)
                .sendBroadcast(new Intent("com.talnodor.ACCOUNT_CHANGED"));

        Notifier.showInfo(this, getString(R.string.logout_done));
        try {
            NavController controller = this.navController2;
            if (controller != null) {
                BackStackManager backStack = controller.backStack;
                // Pops back to home, keeping home itself, then navigates to it. Failures are only
                // logged so a navigation problem cannot undo a completed logout.
                if (backStack.popUpTo(R.id.homeFragment, false, false)) {
                    backStack.dispatchChanges();
                }
                this.navController2.navigate(R.id.homeFragment, null, null);
            }
            if (drawerLayout2 != null) {
                drawerLayout2.d(false);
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

        ApiClient.getInstance();
        ApiClient.getService()
                .search("searchContent", trimmedQuery, apiKey)
                .K(new SearchResponseCallback(this));

        // 4. Ergonomie : Cacher le clavier pour laisser voir les résultats
        View focusedView = getCurrentFocus();
        // The keyboard is hidden only when some view holds focus.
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
            ColorResolver.startForegroundService(this, intent);

            // 4. Sauvegarde de la préférence de reprise
            SharedPreferences prefs = getApplicationContext()
                    .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);

            // Saved only after the service start call returns without throwing, so a failed start
            // leaves the previous URL.
            prefs.edit()
                    .putString("last_played_stream_url", station.streamUrl)
                    .apply();
        } catch (Exception e) {
            Log.e("PlayStream", "Erreur lancement service: " + e.getMessage());
        }
    }




    @Override
    public final void collapsePanel() {
        // After the base collapse, the sliding panel is re-pointed at the player scroll view when
        // both exist.
        super.collapsePanel();
        NestedScrollView backScroll = findViewById(R.id.player_scroll_view);
        if (slidingPanel2 != null && backScroll != null) slidingPanel2.setScrollableView(backScroll);
    }

    public final PodcastProgressStore getPlayerHelper() {
        // Created lazily on first call; the check is not synchronized, so call from one thread.
        if (playerHelper == null) playerHelper = new PodcastProgressStore(this);
        return playerHelper;
    }

    public final void scheduleViewPagerSetup() {
        // Skips scheduling when the pager or its adapter is missing. Otherwise the task runs 50 ms
        // later.
        if (viewPager == null || pagerAdapter == null) return;
        MainThreadExecutor.instance.postDelayed(new ScrollToBottomTask(this, 8), 50L);
    }


}
