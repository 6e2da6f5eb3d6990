package com.talnodor.api.models;

import android.content.Context;

import com.talnodor.slywebradio.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a single member of a chat channel.
 */
public class ChannelMember implements Serializable {

    @SerializedName("id")                  private int id;
    @SerializedName("username")            private String username;
    @SerializedName("avatar")              private String avatar;
    @SerializedName("role")                private String role;
    @SerializedName("status")              private String status; // "online" si en ligne
    @SerializedName("last_active")         private String lastActive; // Format: yyyy-MM-dd'T'HH:mm:ss

    // Java Getters
    public String getAvatar() { return avatar; }
    public int getId() { return id; }
    public String getUsername() { return username; }
    public String getRole() { return role; }
    public String getStatus() { return status; }
    public String getLastActive() { return lastActive; }

    /**
     * Retourne le texte de statut formaté selon l'activité
     * @param context Contexte pour accéder aux ressources de traduction
     * @return Texte formaté (maintenant, minutes, heures et minutes, ou jours)
     */
    public String getLastActiveFormatted(Context context) {
        // Online status wins over any lastActive timestamp.
        if (isOnline()) {
            return context.getString(R.string.status_now);
        }

        if (lastActive == null || lastActive.isEmpty()) {
            return context.getString(R.string.status_unknown);
        }

        try {
            // Parse le format reçu: yyyy-MM-dd'T'HH:mm:ss
            SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date activeDate = dbFormat.parse(lastActive);
            if (activeDate == null) return context.getString(R.string.status_unknown);

            // Calcule la différence en minutes
            long diffInMin = (System.currentTimeMillis() - activeDate.getTime()) / (1000 * 60);

            if (diffInMin < 1) {
                return context.getString(R.string.status_now);
            } else if (diffInMin < 60) {
                return context.getString(R.string.status_active_min, (int) diffInMin);
            } else {
                // Example: 125 minutes gives 2 hours and 5 minutes.
                long hours = diffInMin / 60;
                long mins = diffInMin % 60;
                if (hours < 24) {
                    return context.getString(R.string.status_active_hours, (int) hours, (int) mins);
                } else {
                    // Whole days only: 47 hours gives 1 day.
                    long days = hours / 24;
                    return context.getString(R.string.status_active_days, (int) days);
                }
            }
        } catch (Exception e) {
            return context.getString(R.string.status_unknown);
        }
    }

    /**
     * Vérifie si le membre est en ligne
     */
    public boolean isOnline() {
        // Case-insensitive, and a null status counts as offline.
        return "online".equalsIgnoreCase(status);
    }

    @Override
    public String toString() {
        return "ChannelMember{id=" + id + ", username='" + username + "', role='" + role + "'}";
    }
}
