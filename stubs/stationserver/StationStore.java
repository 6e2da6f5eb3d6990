package stationserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The station server's store: one JSON object whose members are its tables. The data file the
 * user gives fills the content tables (news, podcasts, shows, settings...); what the app sends
 * (likes, comments, messages, uploads...) goes into further tables created on first use. Uploaded
 * files are kept beside it, by their path under storage/.
 */
public final class StationStore {
    /** Date format of every created_at the app parses (yyyy-MM-dd HH:mm:ss). */
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public final JsonObject db;
    /** Files served under /storage/: path below storage/ to its bytes and content type. */
    public final Map<String, StoredFile> files = new HashMap<>();

    public static final class StoredFile {
        public final byte[] data;
        public final String contentType;

        public StoredFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    /**
     * Reads the data file. Its "files" member (path below storage/ to text) becomes served files,
     * for example "live/islivetv.txt".
     */
    public StationStore(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject texts = object("files");
        for (Map.Entry<String, JsonElement> entry : texts.entrySet()) {
            files.put(entry.getKey(), new StoredFile(entry.getValue().getAsString().getBytes(StandardCharsets.UTF_8),
                    "text/plain; charset=utf-8"));
        }
    }

    /** The table of this name, created empty when the data file has none. */
    public JsonArray table(String name) {
        JsonElement element = db.get(name);
        if (element == null || !element.isJsonArray()) {
            JsonArray created = new JsonArray();
            db.add(name, created);
            return created;
        }
        return element.getAsJsonArray();
    }

    /** An object member of the data file (settings, legal texts...), empty when absent. */
    public JsonObject object(String name) {
        JsonElement element = db.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /**
     * The rows of a table that pass the filter, in table order. A test reads them while the
     * server's thread answers the app, which does so holding this store.
     */
    public synchronized List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : table(table)) {
            if (element.isJsonObject() && filter.test(element.getAsJsonObject())) {
                result.add(element.getAsJsonObject());
            }
        }
        return result;
    }

    public List<JsonObject> rows(String table) {
        return rows(table, row -> true);
    }

    public JsonObject first(String table, Predicate<JsonObject> filter) {
        List<JsonObject> found = rows(table, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject byId(String table, int id) {
        return first(table, row -> num(row, "id") == id);
    }

    /** Adds a row with the next id of its table and, unless given, created_at set to now. */
    public JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonObject existing : rows(table)) {
            max = Math.max(max, (int) num(existing, "id"));
        }
        row.addProperty("id", max + 1);
        if (!row.has("created_at")) {
            row.addProperty("created_at", now());
        }
        table(table).add(row);
        return row;
    }

    /** Removes the rows that pass the filter and tells how many went. */
    public int delete(String table, Predicate<JsonObject> filter) {
        JsonArray rows = table(table);
        int removed = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonElement element = rows.get(i);
            if (element.isJsonObject() && filter.test(element.getAsJsonObject())) {
                rows.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** Adds delta to a numeric member, never below zero, and returns the new value. */
    public static long add(JsonObject row, String member, long delta) {
        long value = Math.max(0, num(row, member) + delta);
        row.addProperty(member, value);
        return value;
    }

    /** A member read as a number: numbers, numeric text and booleans (1/0); anything else is 0. */
    public static long num(JsonObject row, String member) {
        JsonElement element = row == null ? null : row.get(member);
        if (element == null || !element.isJsonPrimitive()) return 0;
        if (element.getAsJsonPrimitive().isBoolean()) return element.getAsBoolean() ? 1 : 0;
        try {
            return (long) Double.parseDouble(element.getAsString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A member read as text; null when absent or JSON null. */
    public static String str(JsonObject row, String member) {
        JsonElement element = row == null ? null : row.get(member);
        return element == null || element.isJsonNull() ? null : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    /** Orders rows by a text member (dates in yyyy-MM-dd... sort as text), newest first. */
    public static Comparator<JsonObject> newestFirst(String member) {
        return Comparator.comparing((JsonObject row) -> {
            String value = str(row, member);
            return value == null ? "" : value;
        }).reversed();
    }

    public static Comparator<JsonObject> mostFirst(String member) {
        return Comparator.comparingLong((JsonObject row) -> num(row, member)).reversed();
    }

    /** The slice [offset, offset + limit) of the list; a limit of 0 or less means all the rest. */
    public static JsonArray slice(List<JsonObject> rows, int offset, int limit) {
        JsonArray page = new JsonArray();
        int from = Math.max(0, offset);
        int to = limit > 0 ? Math.min(rows.size(), from + limit) : rows.size();
        for (int i = from; i < to; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    public static String now() {
        return new SimpleDateFormat(DATE_TIME, Locale.ROOT).format(new Date());
    }
}
