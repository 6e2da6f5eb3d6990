/*
 * Models a user's block or ban state from JSON and derives whether it is active and how long it
 * lasts. isBanned takes precedence: a banned user is always blocked, never expired, and shown as
 * "Permanent". Otherwise blockedUntil, treated as epoch milliseconds, is compared with the current
 * clock on every call, so results change over time with no update to the object.
 */
package com.talnodor.api.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * MODELE: Représente le statut de blocage d'un utilisateur.
 * Conserve la date de fin de blocage (blocked_until).
 */
public class UserBlockStatus implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("reason")
    private String reason;

    /**
     * Boxed so that an absent value stays null; null means no timed block, and then
     * isCurrentlyBlocked and isBlockExpired both return false.
     */
    @SerializedName("blocked_until")
    private Long blockedUntil;

    @SerializedName("is_banned")
    private boolean isBanned;

    @SerializedName("created_at")
    private String createdAt;

    // --- Getters ---

    public String getCreatedAt() { return createdAt; }

    public int getId() { return id; }

    public String getReason() { return reason; }

    /**
     * Calcule et formate le temps restant pour l'affichage.
     */
    public String getTimeRemainingFormatted() {
        if (isBanned) {
            return "Permanent";
        }

        // -1 comes back both for a null blockedUntil and for a ban; bans were handled above, so
        // here it means no end time, which shows as "Expirée".
        long remaining = getTimeRemainingMs();

        if (remaining <= 0) {
            return "Expirée";
        }

        // Values truncate: 5,400,000 ms gives 5400 s, 1 hour and 30 minutes, shown as "1 heure"
        // with the minutes dropped. 150,000 ms gives 0 hours and "2 minutes", and anything under a
        // minute shows "0 minute".
        long totalSeconds = remaining / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;

        if (hours > 0) {
            return hours + " heure" + (hours > 1 ? "s" : "");
        } else {
            return minutes + " minute" + (minutes > 1 ? "s" : "");
        }
    }

    public long getTimeRemainingMs() {
        if (blockedUntil == null || isBanned) {
            return -1;
        }
        // Temps restant avant la fin du blocage (en ms)
        return blockedUntil - System.currentTimeMillis();
    }

    public int getUserId() { return userId; }

    public boolean isBanned() { return isBanned; }

    public boolean isBlockExpired() {
        if (isBanned) return false;
        if (blockedUntil == null) return false;
        return System.currentTimeMillis() >= blockedUntil;
    }

    /**
     * This method and isBlockExpired give opposite answers, except when the user is not banned and
     * blockedUntil is null, where both return false.
     */
    public boolean isCurrentlyBlocked() {
        if (isBanned) return true;
        if (blockedUntil == null) return false;
        return System.currentTimeMillis() < blockedUntil;
    }

    // --- Setters ---

    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }

    public void setId(int id) { this.id = id; }

    public void setReason(String reason) { this.reason = reason; }

    public void setUserId(int userId) { this.userId = userId; }

    @Override
    public String toString() {
        return "UserBlockStatus{" +
                "userId=" + userId +
                ", isBanned=" + isBanned +
                ", blockedUntil=" + blockedUntil +
                ", reason='" + reason + '\'' +
                '}';
    }
}
