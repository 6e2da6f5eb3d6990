/*
 * Sets up the process when the app starts. In onCreate it applies theme and emoji settings,
 * restores cached brand config and creates the session singleton. It then rebuilds the HTTP client
 * around the app cache directory, registers lifecycle callbacks and creates the player
 * notification channel. Next it schedules two unique periodic jobs with WorkManager and starts
 * analytics and crash reporting, with FirebaseApp initialized before the analytics and Crashlytics
 * instances are fetched. Its memory callbacks pass low-memory signals on to Glide's in-memory
 * cache.
 */
package com.talnodor.slyradiotv;

import app.dispatch.ActionRunnable;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import app.network.ApiClient;

import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talnodor.reminders.ReminderRearmWorker;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.ArtistNewsWorker;

import app.ui2.CacheClearTask;

import androidx.appcompat.app.AppCompatDelegate;

import androidx.emoji2.bundled.BundledEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;


import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.reminders.ReminderScheduler;

import app.ui3.AppListConsumer;

import core.ActivityLifecycleWrapper;
import app.core2.AnalyticsConsentManager;
import app.core2.AppConfig2;
import app.core2.ConfigManager;

import app.session.SessionManager;

import callbacks.ActionCallback;

import app.tracking.Tracker;

import kotlin.collections.CollectionsKt;

import com.google.gson.JsonSyntaxException;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.ExistingPeriodicWorkPolicy;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;

public class MyApplication extends Application implements Configuration.Provider {

    /**
     * WorkManager's default settings, for a start where WorkManagerInitializer has not run (no
     * content provider is created, as under Robolectric): WorkManager.getInstance then
     * initializes itself from here. On a device the manifest's initializer has already done so.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * Created once when the class is initialized, so it holds one value per process; it is sent to
     * Crashlytics as SessionID.
     */
    public static final String sessionId = UUID.randomUUID().toString();
    /**
     * Set in onCreate and null before that.
     */
    public FirebaseAnalytics analytics;

    @Override
    public final void onCreate() {
        super.onCreate();

        // -1 is AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, so the app theme follows the system's
        // dark-mode setting.
        AppCompatDelegate.setDefaultNightMode(-1);

        EmojiCompat.Config emojiConfig = new BundledEmojiCompatConfig(
                this
        );
        // With replaceAll, EmojiCompat draws every emoji with the bundled font, not only the ones
        // the system font lacks.
        emojiConfig.setReplaceAll(true);
        EmojiCompat.init(emojiConfig);

        ConfigManager configManager = ConfigManager.getInstance();
        // Cached JSON is read only when no config is loaded yet. A missing key leaves config null,
        // and malformed JSON is swallowed below, which also leaves it null.
        if (configManager.config == null) {
            String json = getApplicationContext().getSharedPreferences("brand_settings_prefs", Context.MODE_PRIVATE)
                    .getString("brand_settings_json", null);
            if (json != null) {
                try {
                    configManager.config = configManager.api.fromJson(json, AppConfig2.class);
                } catch (JsonSyntaxException ignored) {
                }
            }
        }

        // The check runs under the class lock, so concurrent initializers cannot create two
        // SessionManager instances.
        synchronized (SessionManager.class) {
            if (SessionManager.instance == null) {
                SessionManager.instance = new SessionManager(getApplicationContext());
            }
        }

        // Point the HTTP cache at the app cache dir and drop cached instances so they are rebuilt
        synchronized (ApiClient.class) {
            ApiClient.cacheDir = new File(getApplicationContext().getCacheDir(), "http_cache");
            ApiClient.httpClient = null;
            ApiClient.retrofit = null;
            ApiClient.instance = null;
            ApiClient.service = null;
            ApiClient.initHttpClient();
        }

        registerActivityLifecycleCallbacks(
                new ActivityLifecycleWrapper(
                        new ActionCallback(this, 10)
                )
        );

        // When the service is missing, channel creation is skipped. IMPORTANCE_LOW shows player
        // notifications without sound.
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm != null) {
            NotificationChannel ch = new NotificationChannel(
                    "player_channel",
                    getString(R.string.notif_channel_player_service),
                    NotificationManager.IMPORTANCE_LOW
            );
            ch.setDescription(getString(R.string.notif_channel_player_description));
            nm.createNotificationChannel(ch);
        }

        ReminderScheduler.createReminderChannel(this);

        AppListConsumer prefs = new AppListConsumer(this);
        // The preferences consumer is handed to ReminderScheduler's executor instead of running
        // inline in onCreate.
        ReminderScheduler.executor.execute(new ActionRunnable(5, this, prefs));

        PeriodicWorkRequest rearm = new PeriodicWorkRequest.Builder(
                ReminderRearmWorker.class, 24L, TimeUnit.HOURS)
                .build();
        // KEEP leaves an existing job with this name untouched, so each app start does not reset
        // the 24-hour schedule.
        WorkManager.getInstance(getApplicationContext()).enqueueUniquePeriodicWork("reminders_daily_rearm", ExistingPeriodicWorkPolicy.KEEP, rearm);

        LinkedHashSet set = new LinkedHashSet<>();
        NetworkType networkType = NetworkType.CONNECTED;
        Set requiredTriggers = CollectionsKt.toSet(set);
        // Only a connected network is required. The four false flags and the empty trigger set add
        // no other conditions, and -1 leaves the content-trigger delays unset.
        Constraints pollConstraints = new Constraints(
                networkType, false, false, false, false, -1L, -1L,
                requiredTriggers
        );
        // Fifteen minutes is the shortest interval WorkManager allows for periodic work.
        PeriodicWorkRequest.Builder pollBuilder = new PeriodicWorkRequest.Builder(ArtistNewsWorker.class, 15L, TimeUnit.MINUTES);
        pollBuilder.setConstraints(pollConstraints);
        PeriodicWorkRequest artistNewsPoll = pollBuilder.build();
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("artist_news_poll", ExistingPeriodicWorkPolicy.KEEP, artistNewsPoll);

        Tracker.init(this);
        FirebaseApp.initializeApp(this);

        analytics = FirebaseAnalytics.getInstance(this);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        // Consent follows whether the consent SDK reports that ads may be requested. Any error
        // while reading this falls back to applyConsent with false.
        try {
            AnalyticsConsentManager.applyConsent(this, UserMessagingPlatform.getConsentInformation(this).canRequestAds());
        } catch (Throwable t) {
            AnalyticsConsentManager.applyConsent(this, false);
        }

        // These keys and the log line are attached to later crash reports from this process.
        crashlytics.setCustomKey("AppType", "Mobile");
        String session = MyApplication.sessionId;
        crashlytics.setCustomKey("SessionID", session);
        crashlytics.log("Apo Mobile d\u00e9marr\u00e9e");

        Bundle b = new Bundle();
        b.putString("app_start_type", "Mobile");
        analytics.logEvent("app_open", b);

        Context ctx = getApplicationContext();
        // Cache cleanup runs at minimum priority so it competes little with startup work. It is a
        // daemon thread, so it never holds the VM open.
        Thread t = new Thread(new CacheClearTask(ctx, 1), "CacheCleaner");
        t.setPriority(Thread.MIN_PRIORITY);
        t.setDaemon(true);
        t.start();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        try {
            // Glide errors are swallowed so a memory callback cannot crash the app.
            com.bumptech.glide.Glide.get(this).clearMemory();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            com.bumptech.glide.Glide.get(this).onTrimMemory(level);
            // TRIM_MEMORY_RUNNING_LOW is 10, so this also matches higher levels such as UI_HIDDEN
            // (20) and COMPLETE (80), and those drop Glide's memory cache entirely.
            if (level >= TRIM_MEMORY_RUNNING_LOW) {
                com.bumptech.glide.Glide.get(this).clearMemory();
            }
        } catch (Throwable ignored) {
        }
    }
}
