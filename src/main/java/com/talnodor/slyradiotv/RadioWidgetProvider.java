/*
 * Drives a home-screen radio widget whose title, artist, cover URL and play flag are kept in the
 * "sly_widget" shared preferences. sendWidgetUpdate, given a PlayerService, broadcasts
 * ACTION_UPDATE_DATA to this app's package. onReceive stores the extras in preferences. It then
 * rebuilds each placed widget fully through updateWidget when the cover URL differs from the one
 * recorded as last applied, and otherwise patches it with partiallyUpdateAppWidget. buildViews
 * wires the play/pause button back to this receiver, whose ACTION_PLAY and ACTION_PAUSE cases
 * start PlayerService in the foreground. Both paths show the pause icon only while
 * PlayerService.instance is non-null.
 */
package com.talnodor.slyradiotv;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.util.Locale;

import app.ui3.WidgetCoverLoader;

public class RadioWidgetProvider extends AppWidgetProvider {

    /**
     * PLAY and PAUSE are sent by the widget's own button PendingIntent built in buildViews; UPDATE
     * is sent by sendWidgetUpdate.
     */
    public static final String ACTION_PLAY = "com.talnodor.WIDGET_PLAY";
    public static final String ACTION_PAUSE = "com.talnodor.WIDGET_PAUSE";
    public static final String ACTION_UPDATE_DATA = "com.talnodor.WIDGET_UPDATE";

    /**
     * Preference file read and written by updateWidget and onReceive, with keys w_title, w_artist,
     * w_cover, w_playing and last_widget_cover_applied.
     */
    public static final String PREFS = "sly_widget";

    /**
     * Pushes a full update built from stored state. If the cover is an http(s) URL, it hands it to
     * a WidgetCoverLoader on a new thread and returns without writing last_widget_cover_applied;
     * any other cover value is recorded there as applied.
     */
    public static void updateWidget(
            Context context,
            AppWidgetManager appWidgetManager,
            int appWidgetId
    ) {

        SharedPreferences p =
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        // The default only covers a missing key; onReceive stores "" for a null extra, and that
        // case is caught by the empty checks below.
        String title =
                p.getString("w_title",
                        context.getString(R.string.sly_radio));

        String artist =
                p.getString("w_artist",
                        context.getString(R.string.en_direct));

        String coverUrl =
                p.getString("w_cover", "");

        boolean hasPlayerInstance =
                PlayerService.instance != null;

        // The stored flag alone is not enough: with w_playing true but no live PlayerService
        // instance, playing is false and the play icon is shown.
        boolean playing =
                p.getBoolean("w_playing", false)
                        && hasPlayerInstance;

        if (title == null || title.isEmpty()) {
            title = context.getString(R.string.sly_radio);
        }

        if (artist == null || artist.isEmpty()) {
            artist = context.getString(R.string.en_direct);
        }

        RemoteViews views = buildViews(
                context,
                title,
                artist,
                playing,
                appWidgetId
        );

        appWidgetManager.updateAppWidget(
                appWidgetId,
                views
        );

        if (coverUrl != null) {
            String normalized =
                    coverUrl.trim().toLowerCase(Locale.ROOT);

            if (normalized.startsWith("https://")
                    || normalized.startsWith("http://")) {

                Context appContext =
                        context.getApplicationContext();

                // The download runs off the calling thread, and the loader is given the
                // application context, which outlives the context handed to a broadcast.
                new Thread(
                        new WidgetCoverLoader(
                                coverUrl,
                                appContext,
                                appWidgetManager,
                                appWidgetId
                        )
                ).start();
                // Returning here skips the last_widget_cover_applied write below for http(s)
                // covers.
                return;
            }
        }

        // Records empty or non-http covers as applied, so a later ACTION_UPDATE_DATA carrying the
        // same value sees no change and takes the partial-update path.
        p.edit()
                .putString(
                        "last_widget_cover_applied",
                        coverUrl == null ? "" : coverUrl
                )
                .apply();
    }

    /**
     * Builds a fresh RemoteViews with both texts, the play/pause icon and two click targets;
     * onReceive uses it for both full and partial updates.
     */
    public static RemoteViews buildViews(
            Context context,
            String title,
            String artist,
            boolean playing,
            int appWidgetId
    ) {

        RemoteViews views =
                new RemoteViews(
                        context.getPackageName(),
                        R.layout.widget_radio
                );

        views.setTextViewText(R.id.widget_title, title);
        views.setTextViewText(R.id.widget_artist, artist);

        views.setImageViewResource(
                R.id.widget_playpause,
                playing
                        ? R.drawable.ic_pause_filled
                        : R.drawable.ic_play_filled
        );

        // The button sends the opposite of the shown state: playing maps to ACTION_PAUSE, and not
        // playing maps to ACTION_PLAY.
        String action =
                playing
                        ? ACTION_PAUSE
                        : ACTION_PLAY;

        Intent playpauseIntent =
                new Intent(context, RadioWidgetProvider.class)
                        .setAction(action);

        // The widget id is the request code, so each widget instance gets its own PendingIntent
        // even though the intents are otherwise identical.
        PendingIntent playpausePI =
                PendingIntent.getBroadcast(
                        context,
                        appWidgetId,
                        playpauseIntent,
                        PendingIntent.FLAG_IMMUTABLE
                                | PendingIntent.FLAG_UPDATE_CURRENT
                );

        views.setOnClickPendingIntent(
                R.id.widget_playpause,
                playpausePI
        );

        // NEW_TASK is required when starting an activity from outside one; CLEAR_TOP with
        // SINGLE_TOP reuses an existing MainActivity instead of stacking another.
        Intent openIntent =
                new Intent(context, MainActivity.class)
                        .addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        );

        // Request code 0 is shared by all widgets because the open intent is the same for each of
        // them.
        PendingIntent openPI =
                PendingIntent.getActivity(
                        context,
                        0,
                        openIntent,
                        PendingIntent.FLAG_IMMUTABLE
                                | PendingIntent.FLAG_UPDATE_CURRENT
                );

        views.setOnClickPendingIntent(
                R.id.widget_root,
                openPI
        );

        return views;
    }

    @Override
    public void onUpdate(
            Context context,
            AppWidgetManager appWidgetManager,
            int[] appWidgetIds
    ) {

        // Each widget is refreshed on its own, so one cover-loading thread may start per widget
        // id.
        for (int id : appWidgetIds) {
            updateWidget(
                    context,
                    appWidgetManager,
                    id
            );
        }
    }

    @Override
    public void onReceive(
            Context context,
            Intent intent
    ) {

        // The super call keeps AppWidgetProvider's dispatch of system widget broadcasts, such as
        // onUpdate, working before the custom actions are checked.
        super.onReceive(context, intent);

        String action = intent.getAction();

        if (action == null) return;

        switch (action) {

            case ACTION_PLAY:

                // "player.RESUME" is sent when a PlayerService instance exists; otherwise
                // "com.talnodor.action.PLAY" is sent.
                String playAction =
                        PlayerService.instance != null
                                ? "player.RESUME"
                                : "com.talnodor.action.PLAY";

                // A service started with startForegroundService must call startForeground shortly
                // afterwards, or the system stops the app.
                context.startForegroundService(
                        new Intent(context, PlayerService.class)
                                .setAction(playAction)
                );
                break;

            case ACTION_PAUSE:

                context.startForegroundService(
                        new Intent(context, PlayerService.class)
                                .setAction("com.talnodor.action.PAUSE")
                );
                break;

            case ACTION_UPDATE_DATA:

                String nt =
                        intent.getStringExtra("w_title");

                String na =
                        intent.getStringExtra("w_artist");

                String nc =
                        intent.getStringExtra("w_cover");

                boolean np =
                        intent.getBooleanExtra("w_playing", false);

                SharedPreferences p =
                        context.getSharedPreferences(
                                PREFS,
                                Context.MODE_PRIVATE
                        );

                // This is read before the write below, so the comparison uses the cover from
                // before this update.
                String lastApplied =
                        p.getString(
                                "last_widget_cover_applied",
                                ""
                        );

                // Null extras are stored as "", so the read side falls back to the default strings
                // instead of showing blank text.
                p.edit()
                        .putString(
                                "w_title",
                                nt == null ? "" : nt
                        )
                        .putString(
                                "w_artist",
                                na == null ? "" : na
                        )
                        .putString(
                                "w_cover",
                                nc == null ? "" : nc
                        )
                        .putBoolean(
                                "w_playing",
                                np
                        )
                        .apply();

                AppWidgetManager manager =
                        AppWidgetManager.getInstance(context);

                // If no widget is placed, ids is empty and only the preferences are updated.
                int[] ids =
                        manager.getAppWidgetIds(
                                new ComponentName(
                                        context,
                                        RadioWidgetProvider.class
                                )
                        );

                boolean coverChanged =
                        nc != null && !nc.equals(lastApplied);

                for (int id : ids) {

                    if (coverChanged) {

                        updateWidget(
                                context,
                                manager,
                                id
                        );

                    } else {

                        // Repeats updateWidget's state reading but skips cover handling entirely.
                        SharedPreferences sp =
                                context.getSharedPreferences(
                                        PREFS,
                                        Context.MODE_PRIVATE
                                );

                        String title =
                                sp.getString(
                                        "w_title",
                                        context.getString(R.string.sly_radio)
                                );

                        String artist =
                                sp.getString(
                                        "w_artist",
                                        context.getString(R.string.en_direct)
                                );

                        boolean hasPlayerInstance =
                                PlayerService.instance != null;

                        boolean playing =
                                sp.getBoolean("w_playing", false)
                                        && hasPlayerInstance;

                        if (title == null || title.isEmpty()) {
                            title = context.getString(R.string.sly_radio);
                        }

                        if (artist == null || artist.isEmpty()) {
                            artist = context.getString(R.string.en_direct);
                        }

                        RemoteViews updatedViews =
                                buildViews(
                                        context,
                                        title,
                                        artist,
                                        playing,
                                        id
                                );

                        // A partial update merges into the current views, so any cover image
                        // already set on the widget stays in place.
                        manager.partiallyUpdateAppWidget(
                                id,
                                updatedViews
                        );
                    }
                }
                break;
        }
    }

    /**
     * setPackage limits delivery to this app. A null cover is sent as "", so onReceive stores ""
     * and compares "" against the last applied cover.
     */
    public static void sendWidgetUpdate(
            final PlayerService svc,
            final String title,
            final String artist,
            final boolean playing,
            final String cover
    ) {

        svc.sendBroadcast(
                new Intent(ACTION_UPDATE_DATA)
                        .setPackage(svc.getPackageName())
                        .putExtra("w_title", title)
                        .putExtra("w_artist", artist)
                        .putExtra("w_playing", playing)
                        .putExtra(
                                "w_cover",
                                cover != null ? cover : ""
                        )
        );
    }
}
