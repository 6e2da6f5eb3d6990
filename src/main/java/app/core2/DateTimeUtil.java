package app.core2;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Agenda times as the server writes them: "yyyy-MM-dd HH:mm:ss", in UTC and without a zone (the
 * same reading as AgendaEventFormatter).
 */
public final class DateTimeUtil {
    public static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * The time in Paris, or null when the text is null or not in the server format.
     */
    public static ZonedDateTime parseTimestamp(String text) {
        if (text == null) return null;
        try {
            return LocalDateTime.parse(text.trim(), dateFormatter).atZone(ZoneOffset.UTC)
                    .withZoneSameInstant(AgendaEventFormatter.PARIS_ZONE);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
