package app.core2;

import java.util.List;
import java.util.Locale;

/**
 * Écoute d'un épisode de podcast : l'entrée que garde PodcastProgressStore, son état (pas commencé,
 * en cours, écouté) et les règles sur les identifiants. Un épisode se désigne par son id numérique,
 * avec ou sans le préfixe "podcast_" des éléments de lecture.
 */
public final class PodcastProgress {

    /** Ordinal 1 : en cours, 2 : écouté (PodcastStatusText et PodcastAdapter lisent l'ordinal). */
    public enum ProgressState2 {
        NONE, IN_PROGRESS, LISTENED
    }

    /** Progression d'un épisode ; positions et durée en millisecondes. */
    public static final class Entry {
        public final String id;
        public final String title;
        public final String cover;
        public final long position;
        public final long duration;
        public final long updatedAt;

        public Entry(String id, String title, String cover, long position, long duration, long updatedAt) {
            this.id = id;
            this.title = title;
            this.cover = cover;
            this.position = position;
            this.duration = duration;
            this.updatedAt = updatedAt;
        }
    }

    /** Id sans espaces ni préfixe "podcast_" : "podcast_42" et " 42 " donnent "42", null donne "". */
    public static String normalizeId(String id) {
        if (id == null) {
            return "";
        }
        String trimmed = id.trim();
        return trimmed.startsWith("podcast_") ? trimmed.substring("podcast_".length()) : trimmed;
    }

    /** Vrai quand l'id, normalisé, est un nombre entier positif : "podcast_42" oui, "show_3" non. */
    public static boolean isEpisodeId(String id) {
        String normalized = normalizeId(id);
        if (normalized.isEmpty() || normalized.length() > 9) {
            return false;
        }
        for (int i = 0; i < normalized.length(); i++) {
            if (!Character.isDigit(normalized.charAt(i))) {
                return false;
            }
        }
        return Integer.parseInt(normalized) > 0;
    }

    /** L'entrée de cet id dans la liste, ou null. */
    public static Entry findEntry(String id, List entries) {
        if (id == null) {
            return null;
        }
        for (Object o : entries) {
            Entry entry = (Entry) o;
            if (id.equals(entry.id)) {
                return entry;
            }
        }
        return null;
    }

    /** Une durée connue est positive ; C.TIME_UNSET et 0 ne le sont pas. */
    public static boolean isValidDuration(long duration) {
        return duration > 0;
    }

    /**
     * Sans entrée ou sans position : pas commencé. À 95 % d'une durée connue ou au-delà : écouté.
     * Entre les deux : en cours.
     */
    public static ProgressState2 stateOf(Entry entry) {
        if (entry == null || entry.position <= 0) {
            return ProgressState2.NONE;
        }
        if (isValidDuration(entry.duration) && entry.position >= entry.duration * 0.95) {
            return ProgressState2.LISTENED;
        }
        return ProgressState2.IN_PROGRESS;
    }

    /** 65 000 ms donnent "1:05", 3 725 000 ms "1:02:05". */
    public static String formatTime(long ms) {
        long totalSeconds = Math.max(0L, ms) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds / 60L) % 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
    }
}
