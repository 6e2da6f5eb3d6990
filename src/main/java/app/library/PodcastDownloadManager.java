/*
 * Downloads podcast audio files one at a time and remembers them across restarts. enqueue records
 * a DownloadEntry in the active map, saves the map, and hands a DownloadTask to a single-thread
 * executor that calls download. download streams the HTTP body into storageDir as the id plus .mp3
 * and saves the map again with the path and size. The map is stored as JSON under
 * downloaded_podcasts, and the constructor reloads it, keeping entries whose file still exists.
 * Removing an id while its download runs stops it and deletes the file.
 */
package app.library;

import android.content.SharedPreferences;

import com.talnodor.player.PlayerService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class PodcastDownloadManager {
    public final SharedPreferences prefs;
    /**
     * Maps entry id to DownloadEntry; it is read on the download thread and written by enqueue
     * callers.
     */
    public final ConcurrentHashMap active = new ConcurrentHashMap();
    public final ExecutorService executor;
    public final OkHttpClient client;
    public final Gson json;
    public final File storageDir;

    public static final class DownloadEntry {
        public String id;
        public String url;
        /**
         * path and size are written on the download thread and read when another thread serializes
         * the map.
         */
        public volatile String path;
        public volatile long size;
    }

    public PodcastDownloadManager(PlayerService service, OkHttpClient client) {
        this.executor = Executors.newSingleThreadExecutor();
        this.prefs = service.getSharedPreferences("downloads_prefs", 0);
        this.client = client;
        this.json = new Gson();
        File externalFilesDir = service.getExternalFilesDir(null);
        File baseDir = externalFilesDir == null ? service.getFilesDir() : externalFilesDir;
        this.storageDir = new File(baseDir, "appradio_podcasts");
        if (!this.storageDir.exists() && !this.storageDir.mkdirs()) {
            Objects.toString(this.storageDir);
        }
        // The "[]" default makes a first run parse to an empty list; a stored "null" yields a null
        // list and loading stops.
        String stored = this.prefs.getString("downloaded_podcasts", "[]");
        List<DownloadEntry> list = (List) this.json.fromJson(stored, new DownloadEntryListType().getType());
        if (list == null) {
            return;
        }
        // keep only entries whose file is still on disk
        for (DownloadEntry entry : list) {
            // An entry saved before its download finished has no path, so it is dropped too; the
            // stored JSON keeps it until the next persist.
            if (entry.id != null && entry.path != null && new File(entry.path).exists()) {
                this.active.put(entry.id, entry);
            }
        }
        this.active.size();
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public final void download(DownloadEntry entry) throws IOException {
        Request request = new Request.Builder().url(entry.url).build();
        client.getClass();
        Response okResp = client.newCall(request).execute();
        try {
            if (okResp.isSuccessful()) {
                ResponseBody r = okResp.body();
                if (r == null) {
                    throw new IOException("Réponse vide");
                }
                // contentLength is -1 when the length is unknown, and that value is saved with the
                // entry.
                entry.size = r.contentLength();
                // The name comes from the id alone, so a second download under one id writes the
                // same file.
                File dest = new File(storageDir, entry.id + ".mp3");
                entry.path = dest.getAbsolutePath();
                boolean cancelled = false;
                InputStream in = r.byteStream();
                try {
                    FileOutputStream out = new FileOutputStream(dest);
                    try {
                        byte[] buffer = new byte[8192];
                        int lastProgress = -1;
                        long downloaded = 0;
                        while (true) {
                            int bytesRead = in.read(buffer);
                            if (bytesRead == -1) {
                                break;
                            }
                            // the entry was removed while downloading
                            if (!active.containsKey(entry.id)) {
                                // The check follows a read, so that chunk is not written; the file
                                // is then deleted and the map is not saved.
                                cancelled = true;
                                break;
                            }
                            out.write(buffer, 0, bytesRead);
                            downloaded += bytesRead;
                            if (entry.size > 0) {
                                int progress = (int) ((downloaded * 100) / entry.size);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                }
                            }
                        }
                        out.close();
                        in.close();

                        if (cancelled) {
                            deleteFile(entry.path);
                            return;
                        }
                        long timeNow = System.currentTimeMillis();
                        // Saving here records the path and size set above, so a restart keeps this
                        // entry while its file exists.
                        persist();
                        return;
                    } catch (Throwable th) {
                        try {
                            out.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                } catch (Throwable th3) {
                    try {
                        in.close();
                    } catch (Throwable th4) {
                        th3.addSuppressed(th4);
                    }
                    throw th3;
                }
            }
            // Any response that fails the check throws, with the HTTP code in the message.
            throw new IOException("HTTP " + okResp.code());
        } finally {
            okResp.close();
        }
    }

    public final void enqueue(String id, String displayName, String downloadUrl) {
        DownloadEntry entry = new DownloadEntry();
        entry.id = id;
        entry.url = downloadUrl;
        // putIfAbsent makes enqueue do nothing for an id already in the map, whether it is
        // downloading, finished or failed.
        if (active.putIfAbsent(id, entry) != null) {
            return;
        }
        // Saving before the download records the entry without a path, so if the process stops now
        // the constructor drops it on reload.
        persist();
        DownloadTask task = new DownloadTask(this, entry, id, 0);
        // The single-thread executor runs downloads one at a time in enqueue order.
        executor.execute(task);
    }

    public final void persist() {
        // Serializes a copy of the current values while the map may still change; apply writes to
        // disk asynchronously.
        ArrayList list = new ArrayList(active.values());
        String json = this.json.toJson(list);
        this.prefs.edit().putString("downloaded_podcasts", json).apply();
    }
}
