package app.net;

import config.AppConfig2;

/**
 * Turns a server-relative path (as news images come from the API) into a full URL on the station's
 * site.
 */
public final class UrlResolver {

    /** "img/a.jpg" and "/img/a.jpg" both give the site address followed by "/img/a.jpg". */
    public static String resolve(String path) {
        String base = AppConfig2.getBaseUrl();
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }
}
