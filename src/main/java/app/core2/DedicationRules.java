package app.core2;

import java.util.Locale;

/**
 * Shared rules of the dedication and song-request forms: the outcome of the local validation
 * (declared in this order: the request form switches on the ordinals), the outcome of a send, and
 * the key a participation is remembered under by ParticipationGuard.
 */
public final class DedicationRules {

    public enum MessageValidationResult { OK, EMPTY, TOO_LONG, GUEST }

    public enum DedicationSendStatus { SENT, FAILED }

    /**
     * The three parts, trimmed and lower-cased, joined with "|": the same sender, recipient and
     * message (or user, title and artist) give the same key whatever the case or the spaces
     * around them.
     */
    public static String participationKey(String first, String second, String third) {
        return (part(first) + "|" + part(second) + "|" + part(third)).toLowerCase(Locale.ROOT);
    }

    private static String part(String value) {
        return value == null ? "" : value.trim();
    }
}
