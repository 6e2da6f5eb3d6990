/*
 * Extracts an 11-character video id from either a bare id or a URL; it returns null when neither
 * form matches.
 */
package app.core2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YoutubeIdParser {
    public static final Pattern ID_PATTERN = Pattern.compile("^[A-Za-z0-9_-]{11}$");
    public static final Pattern URL_PATTERN = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/|/shorts/|/live/|/v/)([A-Za-z0-9_-]{11})(?![A-Za-z0-9_-])");

    public static String parseVideoId(String urlOrId) {
        if (urlOrId == null) return null;
        String trimmed = urlOrId.trim();
        // A trimmed input made of exactly 11 characters from A-Z, a-z, 0-9, '_' and '-' is
        // returned as it is.
        if (ID_PATTERN.matcher(trimmed).matches()) {
            return trimmed;
        }
        Matcher m = URL_PATTERN.matcher(trimmed);
        // The first marker found wins. The lookahead rejects runs longer than 11, so
        // "youtu.be/abcdefghijk?t=5" gives "abcdefghijk", while a 12-character run gives no match.
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }
}
