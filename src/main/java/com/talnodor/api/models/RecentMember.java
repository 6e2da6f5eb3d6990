/*
 * Holds one member entry as Gson maps it from JSON, and turns its raw status and timestamp strings
 * into display text through Android string resources. Both formatting methods parse a "yyyy-MM-dd
 * HH:mm:ss" string in the device's default time zone. If the value is null, empty or unparseable,
 * they return an "unknown" resource instead of throwing. A Context is needed only to look up those
 * strings.
 */
package com.talnodor.api.models;

import android.content.Context;

import com.talnodor.slywebradio.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;

public class RecentMember implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("username")
    private String username;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("status") // "online" = en ligne
    private String status;

    @SerializedName("last_active")
    private String lastActive;

    @SerializedName("registered_at")
    private String registeredAt;

    // Getters
    public int getId() { return id; }
    public String getUsername() { return username; }
    public String getAvatar() { return avatar; }
    public String getStatus() { return status; }
    public String getLastActive() { return lastActive; }
    public String getRegisteredAt() { return registeredAt; }

    public boolean isOnline() {
        // Case-insensitive, and null-safe because the literal is the receiver; any other value,
        // including null, counts as offline.
        return "online".equalsIgnoreCase(status);
    }

    // Dernière activité au format relatif
    public String getLastActiveFormatted(Context context) {
        // Delegates to the static helper so the null, empty and parse-failure handling lives in
        // one place.
        return formatRelative(context, lastActive);
    }

    // Date d'inscription au format dd/MM/yyyy
    public String getRegisteredAtFormatted(Context context) {
        if (registeredAt == null || registeredAt.isEmpty()) {
            return context.getString(R.string.registered_unknown);
        }
        try {
            // New formatters are built on each call; a string in another layout throws
            // ParseException, which the catch below turns into the unknown text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date date = sdf.parse(registeredAt);
            // Reorders year-month-day into day/month/year and inserts it into the
            // registered_format resource.
            return date != null ? context.getString(R.string.registered_format, output.format(date)) : context.getString(R.string.registered_unknown);
        } catch (Exception e) {
            return context.getString(R.string.registered_unknown);
        }
    }

    // Format relatif (maintenant, minutes, heures, jours, inactif)
    private static String formatRelative(Context context, String lastActive) {
        if (lastActive == null || lastActive.isEmpty()) {
            return context.getString(R.string.status_unknown);
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date past = sdf.parse(lastActive);
            if (past == null) return context.getString(R.string.status_unknown);

            // Elapsed milliseconds since the parsed time; a timestamp in the future gives a
            // negative diff, so minutes is below 1 and the result is the "now" text.
            long diff = System.currentTimeMillis() - past.getTime();
            // Each division truncates: a diff of 5,400,000 ms gives 90 minutes, 1 hour and 0 days.
            long minutes = diff / (1000 * 60);
            long hours = minutes / 60;
            long days = hours / 24;

            // Thresholds are tested in order: under 1 minute, under 60 minutes, under 24 hours,
            // under 7 days, then inactive. With 90 minutes the hours branch receives 1 and 90 % 60
            // = 30 as format arguments.
            if (minutes < 1) return context.getString(R.string.status_now);
            else if (minutes < 60) return context.getString(R.string.status_active_min, minutes);
            else if (hours < 24) return context.getString(R.string.status_active_hours, hours, minutes % 60);
            else if (days < 7) return context.getString(R.string.status_active_days, days);
            else return context.getString(R.string.status_inactive);

        } catch (Exception e) {
            return context.getString(R.string.status_unknown);
        }
    }

    @Override
    public String toString() {
        return "RecentMember{id=" + id + ", username='" + username + "'}";
    }
}
