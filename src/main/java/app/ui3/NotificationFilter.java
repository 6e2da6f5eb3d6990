package app.ui3;

import android.content.Context;
import android.content.SharedPreferences;

import app.core2.NotificationCategories;

import java.util.Calendar;

/**
 * Évalue si une notification relevant d'une catégorie donnée doit être affichée ou ignorée,
 * en fonction des préférences de l'utilisateur et des heures de silence.
 */
public class NotificationFilter {

    /**
     * Returns false when the category's own switch is off or, for some categories, when quiet
     * hours are active. Every switch defaults to on, and quiet hours default to off.
     */
    public static boolean isNotificationAllowed(Context context, String category) {
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);

        boolean radioOn = prefs.getBoolean("pref_noti_radio", true);
        boolean promoOn = prefs.getBoolean("pref_noti_promo", true);
        boolean showsOn = prefs.getBoolean("pref_noti_shows", true);
        boolean dedicacesOn = prefs.getBoolean("pref_inapp_dedi", true);

        // Préférences granulaires des types d'alertes push
        boolean artistsAlertsOn = prefs.getBoolean("noti_artists_alerts", true);
        boolean podcastsAlertsOn = prefs.getBoolean("noti_podcast_new_alerts", true);

        // Paramètres Ne pas déranger
        boolean dndEnabled = prefs.getBoolean("quiet_hours_enabled", false);
        // Times are minutes since midnight: 1320 = 22 × 60 and 480 = 8 × 60.
        int dndStartMinutes = prefs.getInt("quiet_hours_start_min", 1320); // Défaut 22:00
        int dndEndMinutes = prefs.getInt("quiet_hours_end_min", 480); // Défaut 08:00

        Calendar cal = Calendar.getInstance();
        int currentMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);

        NotificationCategories.CategoryType typeEnum = NotificationCategories.parseCategory(category);

        // Interrupteur propre à la catégorie, selon son rang dans CategoryType
        boolean toggleEnabled;
        // This switch uses the declaration order of CategoryType, so reordering that enum changes
        // which preference controls which category. Any ordinal not listed here is always allowed.
        switch (typeEnum.ordinal()) {
            case 0:
                toggleEnabled = dedicacesOn;
                break;
            case 1:
                toggleEnabled = showsOn;
                break;
            case 2:
                toggleEnabled = radioOn;
                break;
            case 3:
                toggleEnabled = promoOn;
                break;
            case 4:
                toggleEnabled = artistsAlertsOn;
                break;
            case 5:
                toggleEnabled = podcastsAlertsOn;
                break;
            default:
                toggleEnabled = true;
                break;
        }

        if (!toggleEnabled) return false;

        // Les heures de silence ne s'appliquent qu'aux catégories éditoriales, promotionnelles, artistes et podcasts
        boolean isScheduledCriticalAlert = (typeEnum == NotificationCategories.CategoryType.EDITORIAL
                || typeEnum == NotificationCategories.CategoryType.PROMO
                || typeEnum == NotificationCategories.CategoryType.ARTISTS
                || typeEnum == NotificationCategories.CategoryType.PODCASTS);
        
        // An equal start and end gives an empty window that never blocks. The end is exclusive.
        // With 1320 to 480, 23:30 (1410) and 07:59 (479) are blocked, while 08:00 (480) passes.
        if (isScheduledCriticalAlert && dndEnabled && dndStartMinutes != dndEndMinutes) {
            boolean withinQuietHours;
            if (dndStartMinutes < dndEndMinutes) {
                // Fenetre de coupure normale (ex: 12h00 a 14h00)
                withinQuietHours = (currentMinutes >= dndStartMinutes && currentMinutes < dndEndMinutes);
            } else {
                // Fenetre de coupure passant minuit (ex: 22h00 a 08h00)
                withinQuietHours = (currentMinutes >= dndStartMinutes || currentMinutes < dndEndMinutes);
            }

            if (withinQuietHours) {
                return false; // Bloquer durant la plage de silence
            }
        }

        return true;
    }
}
