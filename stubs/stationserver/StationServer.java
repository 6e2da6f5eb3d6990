package stationserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the station's server, which can't be had: its api.php (every action the app sends,
 * as a GET query or a POST form, multipart or JSON body), index.php (photo uploads),
 * public/version.json, the now-playing script and the files under storage/; beside it, the lyrics
 * service's api/get (lrclib.net, which the app asks before the station). It listens on loopback
 * only. The app reaches it through app.network.ApiClient.stationUrl (system property station.url),
 * which sends every *.example host and lrclib.net here.
 *
 * Content comes from the data file the user gives (see example-station.json); what the app sends
 * is kept in memory and shows in later answers (StationActions). Two answers are purchase checks:
 * the station's service (getSettings' is_paid) and a listener's premium status. This server answers
 * unpaid and not premium on every run; only a test's own call to answerPaid / answerPremium
 * changes that.
 *
 * Start: java -cp CLASSPATH stationserver.StationServer PORT DATA_FILE (port 0 takes a free port,
 * printed on start).
 */
public final class StationServer {
    public final StationStore store;
    private final StationActions actions;
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private volatile boolean paid;
    private volatile boolean premium;

    public StationServer(int port, Path dataFile) throws IOException {
        store = new StationStore(dataFile);
        actions = new StationActions(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app (ApiClient.stationUrl). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** For a test's own call only: the station's service answers paid (is_paid 1). */
    public void answerPaid(boolean value) {
        paid = value;
    }

    /** For a test's own call only: listeners answer premium (VIP). */
    public void answerPremium(boolean value) {
        premium = value;
    }

    boolean paid() {
        return paid;
    }

    boolean premium() {
        return premium;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = Request.read(exchange);
            String path = request.path;
            if (path.startsWith("/storage/")) {
                StationStore.StoredFile file = store.files.get(path.substring("/storage/".length()));
                if (file == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "Fichier introuvable".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.contentType, file.data);
                }
                return;
            }
            JsonElement reply;
            if (path.endsWith("/version.json")) {
                reply = store.object("version");
            } else if (path.endsWith("now_playing.php")) {
                reply = actions.nowPlaying();
            } else if (path.equals("/api/get")) {
                reply = actions.lyricsService(request);
                if (reply == null) {
                    // A miss in the lyrics service's own words: the app then asks the station
                    JsonObject miss = StationActions.o("code", 404, "name", "TrackNotFound", "message", "Failed to find specified track");
                    send(exchange, 404, "application/json; charset=utf-8", gson.toJson(miss).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if (path.endsWith(".php")) {
                synchronized (store) {
                    reply = actions.dispatch(request);
                }
            } else {
                reply = null;
            }
            if (reply == null) {
                reply = StationActions.fail("Action inconnue : " + request.get("action"));
                send(exchange, 404, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject error = StationActions.fail("Erreur serveur : " + e);
            send(exchange, 500, "application/json; charset=utf-8", gson.toJson(error).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its path, every text field (query, form or multipart), files and JSON body. */
    public static final class Request {
        public final String path;
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, Part> parts = new HashMap<>();
        /** The Firebase ID token of Authorization: Bearer, or null. */
        public String bearer;
        /** A JSON body (trackEvent), or null. */
        public String json;

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            return fields.get(name);
        }

        public int getInt(String name, int fallback) {
            String value = fields.get(name);
            if (value == null) return fallback;
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        static Request read(HttpExchange exchange) throws IOException {
            Request request = new Request(exchange.getRequestURI().getPath());
            parseForm(exchange.getRequestURI().getRawQuery(), request.fields);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                request.bearer = auth.substring("Bearer ".length()).trim();
            }
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (body.length == 0 || type == null) return request;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), request.fields);
            } else if (type.startsWith("multipart/")) {
                parseMultipart(body, type, request);
            } else if (type.contains("json")) {
                request.json = new String(body, StandardCharsets.UTF_8);
            }
            return request;
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** multipart/form-data: text parts go to fields, parts with a file name to parts. */
        private static void parseMultipart(byte[] body, String type, Request request) {
            int at = type.indexOf("boundary=");
            if (at < 0) return;
            String boundaryText = type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
            byte[] boundary = ("--" + boundaryText).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headersStart = start + boundary.length + 2;
                int next = indexOf(body, boundary, headersStart);
                if (next < 0 || headersStart > body.length) break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                if (headersEnd < 0 || headersEnd > next) break;
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                int dataStart = headersEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2);
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String name = headerParam(headers, "name");
                String fileName = headerParam(headers, "filename");
                if (name != null && fileName == null) {
                    request.fields.put(name, new String(data, StandardCharsets.UTF_8));
                } else if (name != null) {
                    String partType = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) partType = line.substring(13).trim();
                    }
                    request.parts.put(name, new Part(fileName, partType, data));
                }
                start = next;
            }
        }

        private static String headerParam(String headers, String param) {
            String key = " " + param + "=\"";
            int at = headers.indexOf(key);
            if (at < 0) key = ";" + param + "=\"";
            at = headers.indexOf(key);
            if (at < 0) return null;
            int end = headers.indexOf('"', at + key.length());
            return end < 0 ? null : headers.substring(at + key.length(), end);
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** An uploaded file. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("Usage: StationServer PORT DATA_FILE (port 0: a free port)");
            System.exit(2);
        }
        StationServer server = new StationServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        server.start();
        System.out.println("Station server on " + server.url() + " (data: " + args[1] + ")");
    }
}
