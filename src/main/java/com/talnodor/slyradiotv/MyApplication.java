package com.talnodor.slyradiotv;

import app.dispatch.ActionRunnable;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import app.network.ApiClient;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talnodor.reminders.ReminderRearmWorker;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.ArtistNewsWorker;

import app.ui2.CacheClearTask;

import compat.ThemeDelegate;

import emoji.LocalEmojiConfig;

import reporting.CrashReporter;
import reporting.LogTask;

import net.CustomKeyTask;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.reminders.ReminderScheduler;

import app.ui3.AppListConsumer;

import core.ActivityLifecycleWrapper;
import app.core2.AnalyticsConsentManager;
import core.BrandSettings;
import app.core2.ConfigManager;

import session.SessionManager;

import callbacks.ActionCallback;
import callbacks.CrashlyticsWrapper;

import app.tracking.Tracker;

import collections.SetUtils;

import json.JsonFormatException;

import work.Constraints;
import work.NetworkType;
import work.PeriodicRequest;
import work.Request;

import workmanager.WorkScheduler;

import startup.AppInitializer;

public class MyApplication extends Application {

    /**
     * Random for each process start; sent to crash reports as SessionID.
     */
    public static final String sessionId = UUID.randomUUID().toString();
    public FirebaseAnalytics analytics;

    @Override
    public final void onCreate() {
        super.onCreate();

        ThemeDelegate.setNightMode(-1);

        androidx.emoji2.text.d_2.c_2 emojiConfig = new LocalEmojiConfig(
                new LocalEmojiConfig.Loader(this)
        );
        emojiConfig.b = true;
        androidx.emoji2.text.d_2.c(emojiConfig);

        ConfigManager configManager = ConfigManager.getInstance();
        // Restores the last saved brand settings from prefs only when none are loaded yet.
        // Malformed JSON is ignored, and settings then stay null.
        if (configManager.settings == null) {
            String json = getApplicationContext().getSharedPreferences("brand_settings_prefs", Context.MODE_PRIVATE)
                    .getString("brand_settings_json", null);
            if (json != null) {
                try {
                    configManager.settings = (BrandSettings) configManager.parser.fromJson(BrandSettings.class, json);
                } catch (JsonFormatException ignored) {
                }
            }
        }

        // Locking on the class ensures at most one SessionManager is created.
        synchronized (SessionManager.class) {
            if (SessionManager.instance == null) {
                SessionManager.instance = new SessionManager(getApplicationContext());
            }
        }

        // Point the HTTP cache at the app cache dir and drop cached instances so they are rebuilt
        synchronized (ApiClient.class) {
            ApiClient.cacheDir = new File(getApplicationContext().getCacheDir(), "http_cache");
            ApiClient.client = null;
            ApiClient.instance = null;
            ApiClient.service = null;
            // init must come after the resets so the instances are rebuilt with the new cache dir.
            ApiClient.init();
        }

        registerActivityLifecycleCallbacks(
                new ActivityLifecycleWrapper(
                        new ActionCallback(this, 10)
                )
        );

        // Re-creating an existing channel id keeps the user's importance choice; only the name and
        // description are updated.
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
        ReminderScheduler.executor.execute(new ActionRunnable(5, this, prefs));

        PeriodicRequest rearm = (PeriodicRequest) new PeriodicRequest.Builder(
                ReminderRearmWorker.class, 24L, TimeUnit.HOURS)
                .build();
        // Enqueued under a fixed unique name, so each launch addresses the same job instead of
        // adding another.
        WorkScheduler.getInstance(getApplicationContext()).enqueueUnique("reminders_daily_rearm", rearm);

        LinkedHashSet set = new LinkedHashSet<>();
        NetworkType networkType = NetworkType.CONNECTED;
        Set requiredTriggers = SetUtils.toSet(set);
        // The only requirement is a connected network; the boolean flags are all off and the
        // trigger set is empty.
        Constraints pollConstraints = new Constraints(
                networkType, false, false, false, false, -1L, -1L,
                requiredTriggers
        );
        Request.Builder pollBuilder = new PeriodicRequest.Builder(ArtistNewsWorker.class, 15L, TimeUnit.MINUTES);
        pollBuilder.spec.constraints = pollConstraints;
        PeriodicRequest artistNewsPoll = (PeriodicRequest) pollBuilder.build();
        WorkScheduler.getInstance(this).enqueueUnique("artist_news_poll", artistNewsPoll);

        Tracker.init(this);
        AppInitializer.initialize(this);

        analytics = FirebaseAnalytics.getInstance(this);
        CrashlyticsWrapper crashlytics = CrashlyticsWrapper.getInstance();

        // Any error while reading the consent state applies consent as denied.
        try {
            AnalyticsConsentManager.applyConsent(this, zza.zza(this).zzb().canRequestAds());
        } catch (Throwable t) {
            AnalyticsConsentManager.applyConsent(this, false);
        }

        CrashReporter typeReporter = crashlytics.reporter;
        // Crash keys and the start log are queued on the reporter's background executor rather
        // than written on the main thread.
        typeReporter.executors.background.submit(new CustomKeyTask(typeReporter, "AppType", "Mobile", 1));
        String session = MyApplication.sessionId;
        CrashReporter sessionReporter = crashlytics.reporter;
        sessionReporter.executors.background.submit(new CustomKeyTask(sessionReporter, "SessionID", session, 1));
        CrashReporter logReporter = crashlytics.reporter;
        // The log line carries the milliseconds elapsed since the reporter started.
        long elapsed = System.currentTimeMillis() - logReporter.startTime;
        logReporter.executors.background.submit(new LogTask(logReporter, elapsed, "Apo Mobile d\u00e9marr\u00e9e"));

        Bundle b = new Bundle();
        b.putString("app_start_type", "Mobile");
        analytics.a.zza("app_open", b);

        Context ctx = getApplicationContext();
        // Cache clearing runs on a minimum-priority daemon thread so it does not delay startup.
        Thread t = new Thread(new CacheClearTask(ctx, 1), "CacheCleaner");
        t.setPriority(Thread.MIN_PRIORITY);
        t.setDaemon(true);
        t.start();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Glide cleanup; any error is swallowed so a memory callback cannot crash the process.
        try {
            com.bumptech.glide.c_2.b(this).a();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            com.bumptech.glide.c_2.b(this).onTrimMemory(level);
            // TRIM_MEMORY_RUNNING_LOW and every higher level, e.g. 20 when the UI is hidden, also
            // run the same cleanup as onLowMemory.
            if (level >= TRIM_MEMORY_RUNNING_LOW) {
                com.bumptech.glide.c_2.b(this).a();
            }
        } catch (Throwable ignored) {
        }
    }
}
