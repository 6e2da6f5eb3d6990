package com.talnodor.slyradiotv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.network.ApiClient;

import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import stationserver.StationServer;

/**
 * The jobs' tests run the app against the station's server replacement: before each test this
 * rule starts it on a free port with the example data and points the app at it (the one setting,
 * {@code station.url}); after the test it stops. It answers unpaid, so the tests begin behind the
 * splash's check, at the screen the splash would open ({@link #startMain()}).
 */
public final class StationRule extends ExternalResource {
    public static final String PASSWORD = "secret-123";

    public StationServer server;

    @Override
    protected void before() throws Throwable {
        server = new StationServer(0, Paths.get("stubs/stationserver/example-station.json"));
        server.start();
        System.setProperty("station.url", server.url());
        ApiClient.stationUrl = server.url();
        // The host is online: the active network reaches the internet, as the app checks.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Firebase Sessions' lifecycle service does not run in this host: its bind fails, as the
        // library allows, instead of handing it a null binder that ends the test's process.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(
                RuntimeEnvironment.getApplication(), "com.google.firebase.sessions.SessionLifecycleService"));
        // When the app has bound it already (on start, before this rule), Firebase's background
        // threads still fail; Crashlytics' handler then ends the JVM, which has no platform handler
        // behind it. A failure on a background thread is printed instead, as the JVM does.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
    }

    @Override
    protected void after() {
        server.stop();
        // Animations and layouts still pending (a volume fade, a title's fade, a slider's label)
        // end here: one left half-way keeps the next test's animations from starting, and a frame
        // left over would run while Robolectric sets up the next test, before its application.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Every activity the test left open ends, as leaving the app ends it, with the players,
        // threads and bindings it holds. Its window goes too: a window left open would lay itself
        // out while Robolectric sets up the next test, before its application exists.
        java.util.Map<?, ?> records = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mActivities");
        for (Object record : new java.util.ArrayList<>(records.values())) {
            android.app.Activity activity = ReflectionHelpers.getField(record, "activity");
            ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
            controller.close();
            android.view.View window = activity.getWindow().getDecorView();
            if (window.isAttachedToWindow()) activity.getWindowManager().removeViewImmediate(window);
        }
        // The test's player service ends with it, as Android would end it: media3 keeps session
        // ids process-wide, and a session left open stops the next test's service from building one.
        if (PlayerService.instance != null) PlayerService.instance.onDestroy();
        // What the app keeps for the whole process goes, as the next test is a new start of the
        // app: singletons that hold this test's application, its server or its choices (the
        // station chosen last, the brand settings, the stations' list), and the times that
        // throttle a click, a sync or a report, which the next test's clock, starting again,
        // would still find too recent.
        app.repository.RadioNowPlayingRepository.instance = null;
        app.repository.RadioNowPlayingRepository.appContext = null;
        app.session.SessionManager.instance = null;
        app.tracking.Tracker.instance = null;
        app.core2.ConfigManager.instance = null;
        app.core2.AppConfigManager.instance = null;
        login.auth.CredentialsStore.instance = null;
        login.auth.BiometricCredentialStore.instance = null;
        com.talnodor.player.PlayerStateStore.instance = null;
        app.network.UserBlockCache.instance = null;
        app.network.UserRoleManager.instance = null;
        app.ui3.NoInternetPrompt.currentDialog = null;
        ReflectionHelpers.setStaticField(com.talnodor.api.models.StationFactory.class, "CACHED_STATIONS", null);
        sharing.ShareHelper.items = null;
        app.core2.SessionTracker.sessionId = null;
        app.core2.SessionTracker.accumulatedMs = 0;
        app.core2.SessionTracker.lastResumeTime = -1;
        app.util.AppUtils.lastClickTime = 0L;
        app.reminders.ReminderScheduler.lastReconcileMs = 0L;
        app.core2.LikedNewsSync.lastSync = 0L;
        app.core2.SubscriptionSync.lastSync = 0L;
        app.core2.Notifier.shownMessages.clear();
        SlyFirebaseMessagingService.recentMessages.ids.clear();
        SlyFirebaseMessagingService.recentMessages.times.clear();
        // So do the sends the duplicate guard remembers in memory.
        app.core2.ParticipationGuard.cache.clear();
        app.core2.ParticipationGuard.activeKeys.clear();
        // The reminders' database too: each test has its own files.
        if (com.talnodor.reminders.AppDatabase.instance != null) com.talnodor.reminders.AppDatabase.instance.close();
        com.talnodor.reminders.AppDatabase.instance = null;
        // Firebase Auth's stand-in keeps its accounts and its user in the process: the next test
        // starts with none, signed out.
        ReflectionHelpers.setStaticField(FirebaseAuth.class, "instance", null);
        // The libraries' own singletons that hold this test's application: WorkManager, Glide,
        // the local broadcast manager (whose receivers would hear the next test's broadcasts) and
        // androidx's media router, bound to this test's framework router.
        ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        com.bumptech.glide.Glide.tearDown();
        ReflectionHelpers.setStaticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
        androidx.mediarouter.media.MediaRouter.resetGlobalRouter();
    }

    /**
     * Runs the main looper until the condition holds, giving the server's answers (read on
     * background threads) time to come, and fails after ten seconds.
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    /** The next service intent of this action (other starts, e.g. bindings, are skipped). */
    public static Intent nextServiceIntent(String action) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (action.equals(next.getAction())) return next;
        }
        return null;
    }

    /** Runs the main looper for half a second, so that requests in flight are answered and shown. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity as the splash opens it. */
    public ActivityController<MainActivity> startMain() {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public ActivityController<MainActivity> startMain(Intent intent) {
        bindPlayer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller;
    }

    /**
     * Another activity built on BaseActivity, whose navigation host (the home screen) binds the
     * player service as MainActivity's does.
     */
    public static <T extends android.app.Activity> ActivityController<T> start(Class<T> type) {
        bindPlayer();
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        settle();
        return controller;
    }

    /**
     * Robolectric binds no service by itself, so the binder of the player service answers the
     * activity's bindService: the one that runs, as Android binds to it, else a new one.
     */
    private static void bindPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerService service = PlayerService.instance != null ? PlayerService.instance
                : Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                service.onBind(new Intent(app, PlayerService.class)));
    }

    /**
     * Runs the splash until it has saved the station's settings (streams, flags), which it does
     * before its paid check, so that MainActivity then starts with the station's streams.
     */
    public static void loadSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        await("the station's settings", () -> app.getSharedPreferences("UserPreferences", 0).getString("available_streams", null) != null);
        splash.pause().stop().destroy();
    }

    /** The fragment that MainActivity's navigation host shows. */
    public static Fragment shown(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens a destination of the navigation graph, as the app's menus do, and returns it. */
    public static Fragment open(MainActivity activity, int destination, Bundle args) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        host.getNavController().navigate(destination, args);
        settle();
        return shown(activity);
    }

    /**
     * Signs a listener in through the login screen: an account of Firebase Auth's stand-in, then
     * the app's own login, which registers the user with the station (addFirebaseUser). Returns
     * the server's user id.
     */
    public int signIn(String email) {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        FirebaseAuth.getInstance().signOut();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().etEmail.setText(email);
        login.get().etPassword.setText(PASSWORD);
        login.get().btnLogin.performClick();
        await("the station's user id", () -> UserPreferencesStore.getServerUserId(app) > 0);
        login.pause().stop().destroy();
        return UserPreferencesStore.getServerUserId(app);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
