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
    }

    @Override
    protected void after() {
        server.stop();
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

    /** Runs the main looper for half a second, so that requests in flight are answered and shown. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * MainActivity as the splash opens it. Robolectric binds no service by itself, so the binder
     * of a PlayerService built here answers the activity's bindService.
     */
    public ActivityController<MainActivity> startMain() {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public ActivityController<MainActivity> startMain(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                service.onBind(new Intent(app, PlayerService.class)));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller;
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
