/*
 * Helpers for podcast JSON files and listening progress. readJsonIfValid returns a file's text
 * only when it parses as a non-empty JSON array. writeJsonAtomic writes array text to a temporary
 * file and then renames it over the target. recentInProgress picks at most 25 in-progress episode
 * entries updated within the last 30 days, newest first.
 */
package app.core2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class PodcastFiles {
    public static String readJsonIfValid(File dir, String fileName) {
        File file = new File(dir, fileName);
        // A missing file, or a path that is a directory, yields null.
        if (!file.isFile()) {
            return null;
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JsonElement check = JsonParser.parseString(json);
            if (check instanceof JsonArray && ((JsonArray) check).size() > 0) {
                return json;
            }
        } catch (IOException | RuntimeException ignored) {
        }
        // An unreadable file, malformed JSON, a non-array value or an empty "[]" all give null, so
        // callers treat them the same way.
        return null;
    }

    public static ArrayList<PodcastProgress.Entry> recentInProgress(ArrayList<PodcastProgress.Entry> entries, long now) {
        ArrayList<PodcastProgress.Entry> recent = new ArrayList<>();
        ArrayList<PodcastProgress.Entry> candidates = new ArrayList<>();
        for (PodcastProgress.Entry progress : entries) {
            if (PodcastProgress.stateOf(progress) != PodcastProgress.ProgressState2.IN_PROGRESS) {
                continue;
            }
            if (!PodcastProgress.isEpisodeId(progress.id)) {
                continue;
            }
            // Age is in milliseconds, and 2592000000 = 30 × 24 × 60 × 60 × 1000. Entries stamped
            // later than now give a negative age and are dropped as well.
            long age = now - progress.updatedAt;
            // keep entries updated within the last 30 days
            if (age < 0 || age > 2592000000L) {
                continue;
            }
            candidates.add(progress);
        }
        // SortByFieldComparator kind 0 orders entries by updatedAt descending, so the cap below
        // keeps the most recently updated ones.
        candidates.sort(new SortByFieldComparator(0));
        // Math.max(1, 25) is always 25.
        int limit = Math.max(1, 25);
        for (PodcastProgress.Entry progress : candidates) {
            if (recent.size() >= limit) {
                break;
            }
            recent.add(progress);
        }
        return recent;
    }

    public static void writeJsonAtomic(File dir, String fileName, String json) {
        // Text that does not start with '[' after trimming is refused, so a non-array value never
        // replaces the file.
        if (!json.trim().startsWith("[")) {
            return;
        }
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            // Writing to fileName + ".tmp" first leaves the existing target intact if the write
            // fails partway.
            File temp = new File(dir, fileName + ".tmp");
            try (FileOutputStream out = new FileOutputStream(temp)) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            File target = new File(dir, fileName);
            // File.renameTo may fail when the target already exists, so the target is deleted and
            // the rename is tried once more. Any I/O or runtime error is swallowed.
            if (!temp.renameTo(target)) {
                target.delete();
                temp.renameTo(target);
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
