/*
 * Records user actions as analytics events. A process-wide singleton, set up once by init, drops
 * repeats of the same action and label. It merges caller metadata with app version, device, locale
 * and network details, then broadcasts the event inside the app and posts it to the remote API.
 * The static track helpers all go through getInstance, so init must run first or they throw
 * IllegalStateException. The throttle map is the only state changed after construction, and it is
 * shared across calling threads.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import app.network.ApiClient;
import app.network.RadioApiService;

import app.background.CodecUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talnodor.api.models.TrackEventRequest;
import com.talnodor.utils.UserPreferencesStore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Tracker {

    /**
     * The field is volatile so the double-checked locking in init publishes a fully constructed
     * Tracker to other threads.
     */
    public static volatile Tracker instance;

    /**
     * This holds the application context rather than the caller's, so an Activity passed to init
     * is not kept alive by the singleton.
     */
    public final Context context;

    public final RadioApiService api;

    public final String apiKey;

    /**
     * Maps "action|label" keys to the last send time in milliseconds. Entries are never removed,
     * so the map grows with each distinct key.
     */
    public final ConcurrentHashMap<String, Long> lastEventTimes = new ConcurrentHashMap<>();

    public Tracker(Context ctx) {
        this.context = ctx.getApplicationContext();
        this.api = ApiClient.getService();
        context.getApplicationContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        this.apiKey = "API_KEY_PLACEHOLDER";
    }

    public static Tracker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Tracker non initialisé. Appelle Tracker.init(context, API_KEY) dans Application.onCreate().");
        }
        return instance;
    }

    /**
     * Only the first call creates the Tracker; later calls are ignored, even with a different
     * context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (Tracker.class) {
                if (instance == null) {
                    instance = new Tracker(context);
                }
            }
        }
    }

    public static void track(String action, String label) {
        getInstance().sendEvent(null, action, label, null);
    }

    public static void track(String action, String label, HashMap<String, Object> meta) {
        getInstance().sendEvent(null, action, label, meta);
    }

    /**
     * The copy's static type is HashMap, which selects the more specific overload instead of
     * recursing into this one.
     */
    public static void track(String action, String label, java.util.Map<String, Object> meta) {
        track(action, label, meta == null ? null : new HashMap<>(meta));
    }

    /**
     * buildParams runs here and again inside sendEvent. The second pass copies this enriched map,
     * so "screen" survives, and it is set again there from the same activity.
     */
    public static void trackScreen(android.app.Activity activity, String action, String label, HashMap<String, Object> meta) {
        HashMap<String, Object> enriched = getInstance().buildParams(meta);
        enriched.put("screen", activity.getClass().getSimpleName());
        getInstance().sendEvent(activity, action, label, enriched);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static HashMap<String, Object> mapOf(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /**
     * Entries from base are copied first, so a base key such as "network" or "locale" is
     * overwritten by the computed value.
     */
    public final HashMap<String, Object> buildParams(Map<String, Object> base) {
        HashMap<String, Object> p = new HashMap<>();
        if (base != null) p.putAll(base);

        String versionName = null;
        try {
            versionName = "1.11";
        } catch (Throwable ignored) {
        }
        p.put("app_version_name", versionName);

        String versionCode;
        try {
            versionCode = String.valueOf(111);
        } catch (Throwable ignored) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                // getLongVersionCode exists from API 28; older releases read the int versionCode
                // field instead.
                versionCode = Build.VERSION.SDK_INT >= 28 ? String.valueOf(pi.getLongVersionCode()) : String.valueOf(pi.versionCode);
            } catch (Exception e) {
                versionCode = "0";
            }
        }

        p.put("app_version_code", versionCode);
        p.put("android_sdk", Build.VERSION.SDK_INT);
        p.put("device", Build.MANUFACTURER + " " + Build.MODEL);
        p.put("locale", Locale.getDefault().toString());

        String netType = "unknown";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Transports are checked in this order, so a network reporting both wifi and
                // cellular is labelled "wifi". Null capabilities give "none", and any exception
                // leaves "unknown".
                NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (nc == null) netType = "none";
                else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) netType = "wifi";
                else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) netType = "cellular";
                else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) netType = "ethernet";
                else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) netType = "bt";
                else netType = "other";
            }
        } catch (Exception ignored) {
        }
        p.put("network", netType);
        return p;
    }

    public final void sendEvent(android.app.Activity activity,
                                String action,
                                String label,
                                HashMap<String, Object> meta) {

        // The same action and label are sent at most once every ten seconds.
        String key = action + "|" + (label == null ? "" : label);
        long now = System.currentTimeMillis();
        long win = 10_000;
        Long last = lastEventTimes.get(key);
        // With win 10_000, an event at t=5_000 after one at t=0 is dropped (5_000 < 10_000), while
        // one at t=10_000 is sent. A null label and an empty label share the key "action|".
        if (last != null && (now - last) < win) return;
        lastEventTimes.put(key, now);


        Long userIdLong = null;
        // A missing, blank, non-numeric or non-positive user id leaves userIdLong null. Parse
        // failures are swallowed, so this step never aborts the event.
        try {
            String userId = UserPreferencesStore.getUserIdString(context);
            if (userId != null && !userId.trim().isEmpty()) {
                long parsed = Long.parseLong(userId);
                if (parsed > 0) userIdLong = parsed;
            }
        } catch (Exception ignored) {
        }


        HashMap<String, Object> params = buildParams(meta);
        if (activity != null) {
            params.put("screen", activity.getClass().getSimpleName());
        }
        // The label is added after meta is merged, so it overrides any "label" key in meta. "ts"
        // reuses the same now that the throttle recorded.
        if (label != null && !label.isEmpty()) {
            params.put("label", label);
        }
        params.put("ts", now);

        TrackEventRequest req = new TrackEventRequest(userIdLong, action, params);

        // The local broadcast carries the raw meta's toString, not the enriched params, and
        // substitutes "N/A" for a null label.
        if (context != null) {
            Intent bi = new Intent("com.talnodor.TRACKER_EVENT");
            bi.putExtra("action", action);
            bi.putExtra("label", label == null ? "N/A" : label);
            bi.putExtra("meta", meta != null ? meta.toString() : "{}");
            LocalBroadcastManager.getInstance(context).sendBroadcast(bi);
        }

        // The request is enqueued rather than executed inline, so sendEvent returns without
        // waiting for the server.
        api.trackEvent("trackEvent", apiKey, req)
                .enqueue(new CodecUtils(7));
    }
}
