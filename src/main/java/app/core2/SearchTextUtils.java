/*
 * Text helpers for search and display. normalize lowercases text, strips accents and turns each
 * run of characters outside a-z0-9 into one space. tokenize splits that result on spaces,
 * filterStopWords drops filler words, and matchingIndices keeps the positions of values whose
 * normalized form contains every remaining token. The display helpers strip leading punctuation,
 * cut text to a length with an ellipsis, and slice a list into pages.
 */
package app.core2;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class SearchTextUtils {

    /**
     * Entries are in normalized form, since they are compared against normalized tokens; "écoute"
     * in a query becomes "ecoute" and is removed.
     */
    public static final HashSet<String> STOP_WORDS = new HashSet<>(Arrays.asList(
            "mets", "met", "mettre", "joue", "jouer",
            "lance", "lancer", "ecoute", "ecouter", "lis", "lire",
            "moi", "nous", "svp", "stp", "please", "play", "put",
            "listen", "to", "the", "latest", "last", "new",
            "le", "la", "les", "l", "un", "une", "des", "de",
            "du", "d", "sur", "dans", "a", "au",
            "aux", "en", "podcast", "podcasts", "episode",
            "episodes", "emission", "emissions", "show", "radio",
            "dernier", "derniere", "derniers", "dernieres", "nouveau",
            "nouvelle", "recent", "recente", "par"
    ));

    /**
     * Every entry here and in PODCAST_WORDS also appears in STOP_WORDS, so filterStopWords removes
     * these words too.
     */
    public static final HashSet<String> RECENT_WORDS = new HashSet<>(Arrays.asList(
            "dernier", "derniere", "derniers", "dernieres", "nouveau",
            "nouvelle", "recent", "recente", "latest", "last", "new"
    ));

    public static final HashSet<String> PODCAST_WORDS = new HashSet<>(Arrays.asList(
            "podcast", "podcasts", "episode", "episodes", "emission", "emissions"
    ));

    public static final String[] ALLOWED_CALLER_PACKAGES = {
            "com.google.android.projection.gearhead", "com.google.android.autosimulator",
            "com.google.android.apps.automotive", "com.google.android.carassistant", "com.android.car",
            "com.google.android.googlequicksearchbox", "com.google.android.wearable", "com.google.android.gms",
            "com.android.systemui", "com.android.bluetooth"
    };

    public static ArrayList<String> filterStopWords(String input) {
        ArrayList<String> result = new ArrayList<>();
        for (String token : tokenize(input)) {
            if (!STOP_WORDS.contains(token)) {
                result.add(token);
            }
        }
        return result;
    }

    /**
     * "Mets le dernier podcast de Jazz" filters down to [jazz], so a value "Jazz Café" (normalized
     * "jazz cafe") matches. Matching is by substring, so "jazzy" matches as well.
     */
    public static ArrayList<Integer> matchingIndices(String query, ArrayList<String> values) {
        ArrayList<Integer> result = new ArrayList<>();
        ArrayList<String> filtered = filterStopWords(query);
        // A query made only of stop words returns no indices rather than every index.
        if (filtered.isEmpty()) return result;
        for (int i = 0; i < values.size(); i++) {
            String value = normalize(values.get(i));
            boolean matched = true;
            for (String token : filtered) {
                if (!value.contains(token)) {
                    matched = false;
                    break;
                }
            }
            if (matched) result.add(i);
        }
        return result;
    }

    public static ArrayList<String> tokenize(String input) {
        String normalized = normalize(input);
        if (normalized.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(normalized.split(" ")));
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, which \p{M} then
     * removes. For example "Éléonore's Show!" becomes "eleonore s show", and letters outside a-z
     * become spaces.
     */
    public static String normalize(String input) {
        if (input == null) return "";
        String lower = input.toLowerCase(Locale.ROOT);
        return Normalizer.normalize(lower, Normalizer.Form.NFD)
                .replaceAll("\\p{M}+", "")
                .replaceAll("[^a-z0-9]+", " ")
                .trim()
                .replaceAll("\\s+", " ");
    }

    /**
     * Skips leading code points that are neither letters nor digits, including spaces, but stops
     * at an opening quote or bracket. "— «Titre»" gives "«Titre»". codePointAt and charCount keep
     * surrogate pairs whole.
     */
    public static String stripLeadingPunctuation(String text) {
        if (text == null) return "";

        int start = 0;

        while (start < text.length()) {
            int c = text.codePointAt(start);

            if (Character.isLetterOrDigit(c)) {
                break;
            }

            // Keep an opening quote or bracket
            if (
                    c == '"' ||
                            c == '\'' ||
                            c == '(' ||
                            c == '[' ||
                            c == '«'
            ) {
                break; // will stop stripping but keep quote char
            }

            start += Character.charCount(c);
        }

        String result = text.substring(start).trim();
        // Text made only of punctuation, such as "...!!!", would end up empty, so the trimmed
        // original is returned instead.
        return result.isEmpty() ? text.trim() : result;
    }

    /**
     * After collapsing whitespace, the result is at most maxChars long, counting the ellipsis.
     * With maxChars 10, "Hello wonderful world" is cut to "Hello won"; its last space at 5 is at
     * least 10/2, so the cut moves there and the result is "Hello…".
     */
    public static String truncateWithEllipsis(int maxChars, String text) {
        if (text == null) return "";

        String normalized = text.trim().replaceAll("\\s+", " ");

        if (maxChars < 2 || normalized.length() <= maxChars) {
            return normalized;
        }

        String sub = normalized.substring(0, maxChars - 1);
        int lastSpace = sub.lastIndexOf(' ');

        // The cut moves back to a word boundary only if the space lies in the second half;
        // otherwise the word is cut mid-way.
        if (lastSpace >= maxChars / 2) {
            sub = sub.substring(0, lastSpace);
        }

        // Clean end punctuation
        sub = sub.replaceAll("[\\s,;:.\\-–—]+$", "");

        return sub + "…";
    }

    /**
     * Pages are zero-based, and the slice is copied into a new list. With 25 values and 10 per
     * page, page 2 gives items 20 to 24 and page 3 gives an empty list.
     */
    public static ArrayList<String> paginate(int page, int itemsPerPage, List<String> values) {
        ArrayList<String> result = new ArrayList<>();
        if (values == null || page < 0 || itemsPerPage <= 0) return result;
        // long arithmetic keeps page * itemsPerPage from overflowing int.
        long from = (long) page * itemsPerPage;
        if (from >= values.size()) return result;
        long to = Math.min((long) values.size(), from + itemsPerPage);
        result.addAll(values.subList((int) from, (int) to));
        return result;
    }

    /**
     * Immutable holder of a text slice; the constructor takes start, end, length and text in that
     * order.
     */
    public static final class Span {
        public final int end;
        public final int length;
        public final String text;
        public final int start;

        public Span(int start, int end, int length, String text) {
            this.start = start;
            this.end = end;
            this.length = length;
            this.text = text;
        }
    }

}
