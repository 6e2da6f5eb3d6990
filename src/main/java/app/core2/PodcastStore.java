/*
 * Caches Podcast objects as JSON files in the podcast directory, named by id. loadPodcast returns
 * the cached podcast only when the file is a JSON object whose "id" matches and the decoded
 * Podcast has the same id. savePodcast writes through a temporary file and a rename. It then calls
 * trimOldPodcasts, which deletes the oldest files accepted by PodcastFileFilter once there are
 * more than 40.
 */
package app.core2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.talnodor.api.models.Podcast;

import app.ui.MultiHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

public final class PodcastStore {

    public static final Gson gson = new Gson();

    public static Podcast loadPodcast(File podcastDir, int podcastId) {
        // The name comes from MultiHandler.formatNumbered, while savePodcast builds "podcast_" +
        // id + ".json" by hand. Both must produce the same name, or a saved podcast is never found
        // here.
        File podcastFile = new File(podcastDir, MultiHandler.formatNumbered(podcastId, "podcast_", ".json"));
        String cachedJson = null;
        if (podcastFile.isFile()) {
            try {
                String json = new String(Files.readAllBytes(podcastFile.toPath()), StandardCharsets.UTF_8);
                JsonElement check = JsonParser.parseString(json);
                if (check instanceof JsonObject) {
                    JsonElement idElement = check.getAsJsonObject().get("id");
                    // A file whose "id" differs from the requested one is ignored. A non-numeric
                    // id primitive throws inside getAsInt, and that is swallowed and treated as
                    // having no cache.
                    if (idElement instanceof JsonPrimitive && idElement.getAsInt() == podcastId) {
                        cachedJson = json;
                    }
                }
            } catch (IOException | RuntimeException ignored) {
            }
        }
        if (cachedJson == null) {
            return null;
        }
        try {
            Podcast podcast = gson.fromJson(cachedJson, Podcast.class);
            // The id is checked again on the decoded object; a decode error or a null result also
            // returns null.
            if (podcast != null && podcast.getId() == podcastId) {
                return podcast;
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    public static void trimOldPodcasts(File dir) {
        File[] files = dir.listFiles(new PodcastFileFilter());
        // Nothing is deleted while there are 40 or fewer matching files; with 43 files, the three
        // oldest are removed.
        if (files != null && files.length > 40) {
            // Files are sorted by lastModified in ascending order, so the lowest indices hold the
            // oldest files.
            Arrays.sort(files, Comparator.comparingLong(new FileLastModifiedFunction()));
            for (int i = 0; i < files.length - 40; i++) {
                files[i].delete();
            }
        }
    }

    public static void savePodcast(File podcastDir, int podcastId, Podcast podcast) {
        String json = gson.toJson(podcast);
        // Ids of zero or less are never written, although the podcast has already been serialized
        // by this point.
        if (podcastId <= 0) return;
        try {
            if (!podcastDir.isDirectory() && !podcastDir.mkdirs()) return;
            // The temporary file keeps a half-written file out from under the .json name that
            // loadPodcast reads.
            File temp = new File(podcastDir, "podcast_" + podcastId + ".tmp");
            try (FileOutputStream out = new FileOutputStream(temp)) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            File target = new File(podcastDir, "podcast_" + podcastId + ".json");
            if (!temp.renameTo(target)) {
                target.delete();
                temp.renameTo(target);
            }
            // Trimming runs only after a successful write; any earlier exception skips it.
            trimOldPodcasts(podcastDir);
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
