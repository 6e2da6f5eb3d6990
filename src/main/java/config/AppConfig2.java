package config;

import android.content.Context;
import android.net.Uri;

import app.core2.ConfigManager;

/**
 * Réglages de la station lus sans contexte : ceux que getSettings a chargés dans ConfigManager
 * (nom de l'application, flux par défaut). Tant qu'aucun réglage n'est chargé, les valeurs sont
 * vides et les appelants gardent leur propre repli.
 */
public final class AppConfig2 {

    /** Nom de l'application ("app_name" des réglages), ou "". */
    public static String appName() {
        app.core2.AppConfig2 config = ConfigManager.getInstance().config;
        return config != null && config.appName != null ? config.appName : "";
    }

    /** Adresse du site ("site_url" des réglages), ou "". */
    public static String getBaseUrl() {
        app.core2.AppConfig2 config = ConfigManager.getInstance().config;
        return config != null && config.siteUrl != null ? config.siteUrl : "";
    }

    /** Flux par défaut ("stream_url" des réglages), ou "". */
    public static String defaultStreamUrl() {
        app.core2.AppConfig2 config = ConfigManager.getInstance().config;
        return config != null && config.streamUrl != null ? config.streamUrl : "";
    }

    /** Nom du flux par défaut : celui de la station ("app_name" des réglages), ou "". */
    public static String getDefaultStreamName() {
        return appName();
    }

    /**
     * Image du QR code de l'écran de partage : il mène au lien de l'application ("package_url" des
     * réglages, sinon sa fiche Play Store d'après le nom du paquet), dessiné par un service QR en
     * ligne.
     */
    public static String getQrUrl(Context context) {
        app.core2.AppConfig2 config = ConfigManager.getInstance().config;
        String link = config != null && config.packageUrl != null && !config.packageUrl.isEmpty()
                ? config.packageUrl
                : "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        return "https://api.qrserver.com/v1/create-qr-code/?size=512x512&data=" + Uri.encode(link);
    }
}
