package config;

import android.content.Context;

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
     * Image du QR code de l'écran de partage : qrcode.png du site de la station ("site_url" des
     * réglages), comme ses autres fichiers (UrlResolver).
     */
    public static String getQrUrl(Context context) {
        return app.net.UrlResolver.resolve("qrcode.png");
    }
}
