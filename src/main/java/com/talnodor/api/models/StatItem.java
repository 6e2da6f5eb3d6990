/*
 * Wraps one statistic received as a raw key and an already formatted value. It maps that statistic
 * to French label text, an icon drawable and a bronze, silver or gold badge. The key drives the
 * label and the icon through switch statements with generic fallbacks, and the value drives only
 * the badge, through getValueAsInt. Both fields are final, so an item never changes after
 * construction.
 */
package com.talnodor.api.models;

import com.talnodor.slywebradio.R;

public class StatItem {

    private final String rawKey;
    private final String currentValue;

    /**
     * @param key   La clé brute venant de l'API (ex: "listen_hours")
     * @param value La valeur formatée (ex: "03:26:21")
     */
    public StatItem(String key, String value) {
        this.rawKey = key;
        this.currentValue = value;
    }

    // --- Logique Métier Interne ---

    private int getValueAsInt() {
        try {
            // Every non-digit is stripped, so "03:26:21" becomes 32621 and "1 234" becomes 1234.
            // An empty result or a number too large for int throws NumberFormatException, and a
            // null value throws NullPointerException; both are caught and give 0.
            String cleanValue = currentValue.replaceAll("[^0-9]", "");
            return Integer.parseInt(cleanValue);
        } catch (Exception e) {
            return 0;
        }
    }

    // --- Getters pour l'UI ---

    public String getFormattedValue() {
        return currentValue;
    }

    public String getLabel() {
        // Switching on a null rawKey throws NullPointerException; unknown keys get the generic
        // "Statistique" label.
        switch (rawKey) {
            case "song_likes":
                return "Titres likés";
            case "listen_hours":
            case "total_listening_time":
                return "Ecoute de la radio";
            case "share_content":
                return "Partages de contenus";
            case "audio_dedications_sent":
                return "Dédicaces audio";
            case "chat_message":
                return "Messages dans le chat";
            case "news_read":
                return "Articles lus";
            case "dedications_sent":
                return "Dédicaces envoyées";
            case "tv_hours":
                return "Vue de la TV";
            case "favorite_add":
                return "Contenus en favoris";
            case "release_listen":
                return "Nouveautés écoutées";
            case "podcast_listen":
                return "Podcasts écoutés";
            default:
                return "Statistique";
        }
    }
    // --- Logique visuelle ---

    public int getIconResId() {
        // Keys that have a label of their own, such as audio_dedications_sent, chat_message and
        // dedications_sent, still fall to the default star icon here.
        switch (rawKey) {
            case "song_likes":
                return R.drawable.ic_heart_filled;
            case "listen_hours":
            case "total_listening_time":
                return R.drawable.ic_headset;
            case "share_content":
                return R.drawable.ic_share;
            case "news_read":
                return R.drawable.ic_news;
            case "tv_hours":
                return R.drawable.ic_tv;
            case "release_listen":
                return R.drawable.ic_new_release;
            case "podcast_listen":
                return R.drawable.ic_mic;
            default:
                return R.drawable.ic_star;
        }
    }

    public int getBadgeIconRes() {
        // "42" gives bronze, "75" silver and "100" gold. A time such as "03:26:21" parses as
        // 32621, so time-shaped values always reach gold.
        int val = getValueAsInt();

        // OR (100 et plus)
        if (val >= 100) {
            return R.drawable.ic_badge_gold;
        }

        // ARGENT (50 à 99)
        if (val >= 50) {
            return R.drawable.ic_badge_silver;
        }

        // BRONZE (moins de 50)
        return R.drawable.ic_badge_bronze;
    }

}
