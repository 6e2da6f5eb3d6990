/*
 * Answers the app's api.php requests from the in-memory StationStore. The constructor runs the
 * group methods, whose on() calls fill a map from action name to handler; an action registered
 * twice keeps the later handler. dispatch looks up the request's action field in that map and runs
 * the handler, or gives null when none is registered. Handlers change the store's JsonObject rows
 * in place or through insert and delete, so one request's change is seen by later ones, while
 * helpers such as newsOut, commentOut and artistOut copy a row before adding computed members.
 * user() resolves the user by a numeric server id first, then by the Firebase uid read from a
 * token's middle part, and replies are built with ok, done, fail and the o pair builder.
 */
package stationserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import stationserver.StationServer.Part;
import stationserver.StationServer.Request;

import static stationserver.StationStore.mostFirst;
import static stationserver.StationStore.newestFirst;
import static stationserver.StationStore.num;
import static stationserver.StationStore.same;
import static stationserver.StationStore.slice;
import static stationserver.StationStore.str;

/**
 * The actions of the station server's api.php, by the action name the app sends. Each reads the
 * request fields the app's RadioApiService (or its hand-built requests) sends and answers in the
 * shape the app's DTOs read: most in the {success, message, data} envelope, the chat, agenda and
 * search replies in their own. Lists, pages, counts and searches are computed from the store.
 *
 * Users: addFirebaseUser gives each Firebase account one server user. Other actions name the user
 * by a user_id field (the server id, or a Firebase token or uid where the app sends those), or
 * else by the Firebase ID token of the Authorization header, whose claims carry the uid.
 */
final class StationActions {
    /** A member counts as online when it was active within this many minutes. */
    private static final long ONLINE_MINUTES = 5;

    private final StationServer server;
    private final StationStore store;
    private final Map<String, Function<Request, JsonElement>> actions = new HashMap<>();

    StationActions(StationServer server) {
        this.server = server;
        this.store = server.store;
        startAndAccount();
        playerAndSongs();
        newsAndFavourites();
        podcastsShowsAgenda();
        comments();
        socialAndTools();
        chatAndMessages();
        participation();
        moderation();
    }

    /** The reply to one api.php / index.php request, or null for an unknown action. */
    JsonElement dispatch(Request request) {
        Function<Request, JsonElement> action = actions.get(request.get("action"));
        return action == null ? null : action.apply(request);
    }

    JsonElement nowPlaying() {
        return ok(store.object("now_playing"));
    }

    /**
     * The lyrics service's api/get (lrclib.net): the song of the data file's "lrclib" member, in
     * that service's fields, whose artist and title are the artist_name and track_name asked; null
     * when it has none.
     */
    JsonObject lyricsService(Request r) {
        return store.first("lrclib", l -> same(r.get("artist_name"), str(l, "artistName")) && same(r.get("track_name"), str(l, "trackName")));
    }

    // ── Replies ─────────────────────────────────────────────────────────────

    static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", "OK");
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    static JsonObject done(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", message);
        return reply;
    }

    static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        reply.addProperty("error", message);
        return reply;
    }

    /** An object from name/value pairs; values are text, numbers, booleans, JSON or null. */
    static JsonObject o(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String name = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value == null) object.add(name, JsonNull.INSTANCE);
            else if (value instanceof JsonElement) object.add(name, (JsonElement) value);
            else if (value instanceof Number) object.addProperty(name, (Number) value);
            else if (value instanceof Boolean) object.addProperty(name, (Boolean) value);
            else object.addProperty(name, value.toString());
        }
        return object;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private void on(String action, Function<Request, JsonElement> handler) {
        actions.put(action, handler);
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    // ── Users ───────────────────────────────────────────────────────────────

    /** The user a field names (server id, Firebase token or uid), else the Bearer token's user. */
    private JsonObject user(Request request, String field) {
        JsonObject user = field == null ? null : userFrom(request.get(field));
        return user != null ? user : userFrom(request.bearer);
    }

    private JsonObject userFrom(String value) {
        if (blank(value)) return null;
        try {
            return store.byId("users", Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            String uid = firebaseUid(value.trim());
            return store.first("users", u -> uid.equals(str(u, "firebase_uid")));
        }
    }

    /** The uid (user_id / sub claim) of a Firebase ID token; any other text is taken as the uid. */
    static String firebaseUid(String token) {
        String[] parts = token.split("\\.");
        if (parts.length >= 2) {
            try {
                JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                String uid = str(claims, "user_id");
                return uid != null ? uid : str(claims, "sub");
            } catch (RuntimeException e) {
                return token;
            }
        }
        return token;
    }

    private static int id(JsonObject row) {
        return (int) num(row, "id");
    }

    private String username(int userId) {
        JsonObject user = store.byId("users", userId);
        return user == null ? "Auditeur" : str(user, "username");
    }

    private String avatar(int userId) {
        return str(store.byId("users", userId), "avatar");
    }

    private JsonObject role(JsonObject user) {
        List<JsonObject> roles = store.rows("chat_roles");
        roles.sort(Comparator.comparingLong(r -> num(r, "level")));
        JsonObject role = store.byId("chat_roles", (int) num(user, "chat_role_id"));
        return role != null ? role : roles.isEmpty() ? o("id", 0, "name", "member", "display_name", "Membre", "level", 0) : roles.get(0);
    }

    private static boolean online(JsonObject user) {
        String last = str(user, "last_active");
        if (last == null) return false;
        try {
            long at = new SimpleDateFormat(StationStore.DATE_TIME, Locale.ROOT).parse(last).getTime();
            return System.currentTimeMillis() - at <= ONLINE_MINUTES * 60_000L;
        } catch (ParseException e) {
            return false;
        }
    }

    /** Why a user may not post in the chat now (banned, or blocked until a time), or null. */
    private String silenced(JsonObject user) {
        if (user == null) return "Utilisateur inconnu";
        if (num(user, "is_banned") == 1) return "Vous êtes banni du tchat";
        return num(user, "blocked_until") * 1000 > System.currentTimeMillis() ? "Vous êtes bloqué temporairement" : null;
    }

    // ── Files ───────────────────────────────────────────────────────────────

    /** Keeps an upload under storage/folder/ and returns its file name there. */
    private String save(String folder, Part part) {
        String base = part.fileName == null || part.fileName.isEmpty() ? "fichier" : part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = (store.files.size() + 1) + "_" + base;
        store.files.put(folder + "/" + name, new StationStore.StoredFile(part.data, part.contentType));
        return name;
    }

    private String fileUrl(String folder, String name) {
        return server.url() + "storage/" + folder + "/" + name;
    }

    private static Part firstPart(Request request) {
        return request.parts.isEmpty() ? null : request.parts.values().iterator().next();
    }

    // ── Start, configuration, account ───────────────────────────────────────

    private void startAndAccount() {
        // The station's service check stays in force: is_paid is the server's own answer.
        on("getSettings", r -> {
            JsonObject settings = store.object("settings").deepCopy();
            settings.addProperty("is_paid", server.paid() ? 1 : 0);
            return ok(o("settings", settings));
        });
        on("getBottomNavConfig", r -> ok(o("items", array(sorted("bottom_nav", Comparator.comparingLong(i -> num(i, "position")))))));
        on("getDrawerConfig", r -> ok(o("items", array(sorted("drawer", Comparator.comparingLong(i -> num(i, "position")))))));
        on("getBoardingScreenDesign", r -> ok(store.object("boarding")));
        on("getVisiblesFunctions", r -> ok(store.object("visibility")));
        on("getRadioConfig", r -> ok(store.object("radio_config")));
        on("getHomeLayout", r -> ok(o("sections", array(sorted("home_layout", Comparator.comparingLong(s -> num(s, "position")))))));
        on("getLegalContent", r -> ok(store.object("legal")));
        on("getLegalTexts", r -> ok(store.object("legal")));
        on("getTeam", r -> ok(o("team", store.table("team"))));
        on("getTips", r -> ok(o("tips", store.table("tips"))));
        on("getAvatarList", r -> ok(o("avatars", store.table("avatars"))));
        // A listener's premium status stays in force: the server's own answer.
        on("checkPremiumStatus", r -> ok(o("is_premium", server.premium())));

        on("addFirebaseUser", r -> {
            String token = r.get("idToken");
            String uid = blank(token) ? r.bearer == null ? null : firebaseUid(r.bearer) : firebaseUid(token);
            String email = r.get("email");
            if (blank(uid) && blank(email)) return fail("Jeton manquant");
            JsonObject user = store.first("users", u -> (uid != null && uid.equals(str(u, "firebase_uid"))) || same(email, str(u, "email")));
            if (user == null) {
                String name = r.get("name");
                if (blank(name)) name = blank(email) ? "Auditeur" : email.substring(0, Math.max(1, email.indexOf('@')));
                user = store.insert("users", o("firebase_uid", uid, "email", email, "username", name.trim(),
                        "avatar", blank(r.get("avatar")) ? null : r.get("avatar"), "is_super_admin", 0,
                        "chat_role_id", id(role(null)), "registered_at", StationStore.now(), "last_active", StationStore.now()));
            } else {
                if (uid != null) user.addProperty("firebase_uid", uid);
                if (str(user, "avatar") == null && !blank(r.get("avatar"))) user.addProperty("avatar", r.get("avatar"));
                user.addProperty("last_active", StationStore.now());
            }
            return ok(o("id", id(user), "username", str(user, "username"), "avatar", str(user, "avatar")));
        });
        on("getAdministratorStatus", r -> ok(new com.google.gson.JsonPrimitive(num(user(r, "user_id"), "is_super_admin") == 1)));
        on("getUserRole", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null) return fail("Utilisateur inconnu");
            JsonObject role = role(user);
            return o("success", true, "data", o("user_id", id(user), "chat_role_name", str(role, "name"),
                    "chat_role_level", num(role, "level"), "chat_role_id", id(role)));
        });
        on("updateUserActivity", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null) return fail("Utilisateur inconnu");
            user.addProperty("last_active", StationStore.now());
            return done("Activité enregistrée");
        });
        on("saveFcmToken", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null || blank(r.get("fcm_token"))) return fail("Utilisateur ou jeton manquant");
            user.addProperty("fcm_token", r.get("fcm_token"));
            return done("Jeton enregistré");
        });
        on("updateNotificationPreferences", r -> {
            JsonObject user = user(r, "user_id");
            String column = r.get("column");
            if (user == null || blank(column)) return fail("Préférence invalide");
            if (!user.has("notification_prefs")) user.add("notification_prefs", new JsonObject());
            user.getAsJsonObject("notification_prefs").addProperty(column, r.getInt("value", 0));
            return done("Préférence enregistrée");
        });
        on("getAdminNotificationPrefs", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null) return fail("Utilisateur inconnu");
            JsonObject prefs = o("notify_comments", 1, "notify_requests", 1, "notify_contact", 1,
                    "notify_new_members", 1, "notify_moderation", 1, "notify_dedications", 1);
            JsonObject saved = user.getAsJsonObject("admin_notification_prefs");
            if (saved != null) saved.entrySet().forEach(e -> prefs.add(e.getKey(), e.getValue()));
            return ok(prefs);
        });
        on("saveAdminNotificationPrefs", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null) return fail("Utilisateur inconnu");
            JsonObject prefs = new JsonObject();
            for (String key : new String[]{"notify_comments", "notify_requests", "notify_contact", "notify_new_members", "notify_moderation", "notify_dedications"}) {
                prefs.addProperty(key, r.getInt(key, 0));
            }
            user.add("admin_notification_prefs", prefs);
            return done("Préférences enregistrées");
        });
        on("updateUserAvatar", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null || blank(r.get("avatar_url"))) return fail("Avatar invalide");
            user.addProperty("avatar", r.get("avatar_url"));
            return ok(o("avatar", r.get("avatar_url")));
        });
        on("uploadCustomAvatar", r -> {
            JsonObject user = user(r, "user_id");
            Part file = firstPart(r);
            if (user == null || file == null) return fail("Fichier ou utilisateur manquant");
            String name = save("avatars", file);
            user.addProperty("avatar", name);
            return ok(o("new_avatar", name, "avatar_url", fileUrl("avatars", name)));
        });
        on("deleteAccount", r -> {
            JsonObject user = user(r, null);
            if (user == null) return fail("Utilisateur inconnu");
            if (!"DELETE".equals(r.get("confirm"))) return fail("Confirmation manquante");
            int userId = id(user);
            for (String table : new String[]{"favorites", "liked_songs", "alerts", "artist_follows", "artist_news_seen", "timeline_likes", "category_follows"}) {
                store.delete(table, row -> num(row, "user_id") == userId);
            }
            store.delete("users", row -> id(row) == userId);
            return done("Compte supprimé");
        });
        on("logAction", r -> {
            store.insert("action_logs", o("user_id", r.getInt("user_id", 0), "event", r.get("event"), "label", r.get("label"), "extra", r.get("extra")));
            return done("Action enregistrée");
        });
        on("trackEvent", r -> {
            JsonObject event = r.json == null ? new JsonObject() : JsonParser.parseString(r.json).getAsJsonObject();
            return ok(new com.google.gson.JsonPrimitive(id(store.insert("events", event))));
        });
    }

    private List<JsonObject> sorted(String table, Comparator<JsonObject> order) {
        List<JsonObject> rows = store.rows(table);
        rows.sort(order);
        return rows;
    }

    // ── Player: history, songs, lyrics, liked songs, ads ────────────────────

    private void playerAndSongs() {
        on("getHistory", r -> {
            String station = r.get("station_id");
            List<JsonObject> rows = store.rows("history", h -> blank(station) || !h.has("station_id") || same(station, str(h, "station_id")));
            rows.sort(newestFirst("timestamp"));
            return ok(array(rows));
        });
        on("getSongDetails", r -> {
            JsonObject song = song(r.get("title"), r.get("artist"));
            if (song == null) return fail("Titre introuvable");
            return ok(o("title", str(song, "title"), "artist", str(song, "artist"), "cover_url", str(song, "cover_url"),
                    "mp3_url", str(song, "mp3_url"), "start_on", str(song, "start_on"), "end_on", str(song, "end_on"),
                    "created_at", str(song, "timestamp")));
        });
        on("getLyrics", r -> {
            JsonObject lyrics = store.first("lyrics", l -> same(r.get("artist"), str(l, "artist")) && same(r.get("title"), str(l, "title")));
            return lyrics == null ? fail("Paroles introuvables") : ok(lyrics);
        });
        on("addLikedSong", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null || blank(r.get("title"))) return fail("Utilisateur ou titre manquant");
            if (likedSong(user, r) == null) {
                JsonObject song = song(r.get("title"), r.get("artist"));
                store.insert("liked_songs", o("user_id", id(user), "title", r.get("title"), "artist", r.get("artist"),
                        "cover_url", blank(r.get("cover")) ? str(song, "cover_url") : r.get("cover"), "mp3_url", str(song, "mp3_url")));
            }
            return done("Titre aimé");
        });
        on("removeLikedSong", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null) return fail("Utilisateur inconnu");
            JsonObject liked = likedSong(user, r);
            if (liked != null) store.delete("liked_songs", row -> row == liked);
            return done("Titre retiré");
        });
        on("checkLikedSong", r -> {
            JsonObject user = user(r, "user_id");
            return ok(o("liked", user != null && likedSong(user, r) != null));
        });
        on("getLikedSongs", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null) return fail("Utilisateur inconnu");
            List<JsonObject> songs = store.rows("liked_songs", s -> num(s, "user_id") == id(user));
            songs.sort(mostFirst("id"));
            return ok(o("liked", !songs.isEmpty(), "songs", array(songs)));
        });
        on("clearAllLikedSongs", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null) return fail("Utilisateur inconnu");
            store.delete("liked_songs", s -> num(s, "user_id") == id(user));
            return done("Titres aimés effacés");
        });
        on("getActiveAds", r -> ok(array(store.rows("ads", ad -> num(ad, "active") == 1
                && (num(ad, "target_count") <= 0 || num(ad, "served_count") < num(ad, "target_count"))))));
        on("incrementAdServe", r -> {
            JsonObject ad = store.byId("ads", r.getInt("ad_id", 0));
            if (ad == null) return fail("Publicité introuvable");
            StationStore.add(ad, "served_count", 1);
            return done("Diffusion comptée");
        });
        on("adsCertify", r -> {
            if (store.byId("ads", r.getInt("ad_id", 0)) == null) return fail("Publicité introuvable");
            store.insert("ad_certifications", o("ad_id", r.getInt("ad_id", 0), "campaign_name", r.get("campaign_name"),
                    "user_id", r.get("user_id"), "terminal", r.get("terminal"), "android_id", r.get("android_id"),
                    "flag_unregistered_user", r.get("flag_unregistered_user")));
            return done("Diffusion certifiée");
        });
    }

    /** A song of the station's catalogue (songs table, with its preview) or else of the play history. */
    private JsonObject song(String title, String artist) {
        Predicate<JsonObject> match = s -> same(title, str(s, "title")) && (blank(artist) || same(artist, str(s, "artist")));
        JsonObject found = store.first("songs", match);
        return found != null ? found : store.first("history", match);
    }

    private JsonObject likedSong(JsonObject user, Request r) {
        return store.first("liked_songs", s -> num(s, "user_id") == id(user) && same(r.get("title"), str(s, "title"))
                && (blank(r.get("artist")) || same(r.get("artist"), str(s, "artist"))));
    }

    // ── News, favourites, search ────────────────────────────────────────────

    private void newsAndFavourites() {
        on("getNews", r -> newsPage(r, newestFirst("published_at")));
        on("getPopularNews", r -> newsPage(r, mostFirst("views")));
        on("getNewsById", r -> {
            JsonObject news = store.byId("news", r.getInt("id", 0));
            return news == null ? fail("Article introuvable") : ok(o("news", newsOut(news)));
        });
        on("getNewsCategories", r -> ok(o("categories", store.table("news_categories"))));
        // A news item from the admin's add-content form; a draft is kept but not listed.
        on("addNews", r -> {
            if (blank(r.get("title")) || blank(r.get("content"))) return fail("Titre et contenu obligatoires");
            JsonObject category = store.first("news_categories", c -> same(r.get("category"), str(c, "name")));
            store.insert("news", o("title", r.get("title"), "excerpt", r.get("excerpt"), "content", r.get("content"),
                    "image", r.get("featured_image"), "featured_image", r.get("featured_image"), "category", r.get("category"),
                    "category_id", category == null ? 0 : id(category), "badge", r.get("badge"), "tags", r.get("tags"),
                    "auteur", r.get("auteur"), "artist_name", r.get("artist_name"), "website_news_url", r.get("website_news_url"),
                    "is_home", r.getInt("is_home", 0), "status", r.get("status"), "published_at", StationStore.now(),
                    "likes", 0, "shares", 0, "views", 0, "is_video", 0, "video_url", ""));
            return done("Actualité ajoutée");
        });
        on("incrementLikes", r -> count("news", r.getInt("id", 0), "likes", 1));
        on("decrementLikes", r -> count("news", r.getInt("id", 0), "likes", -1));
        on("incrementShares", r -> count("news", r.getInt("id", 0), "shares", 1));
        on("incrementViews", r -> count("news", r.getInt("news_id", 0), "views", 1));

        on("addNewsFavorite", r -> favourite(r, "news", "news_id", true));
        on("removeNewsFavorite", r -> favourite(r, "news", "news_id", false));
        on("addPodcastFavorite", r -> favourite(r, "podcast", "podcast_id", true));
        on("removePodcastFavorite", r -> favourite(r, "podcast", "podcast_id", false));
        on("deleteFavorite", r -> favourite(r, blank(r.get("type")) ? "news" : r.get("type"), "favId", false));
        on("clearAllFavoritesNews", r -> clearFavourites(r, "news"));
        on("clearAllFavoritesPodcasts", r -> clearFavourites(r, "podcast"));
        on("getFavoritesNews", this::favourites);
        on("getFavoritesPodcasts", this::favourites);
        on("getFavoritesCount", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null) return fail("Utilisateur inconnu");
            int news = favouriteIds(user, "news").size();
            int podcasts = favouriteIds(user, "podcast").size();
            int songs = store.rows("liked_songs", s -> num(s, "user_id") == id(user)).size();
            return ok(o("total_count", news + podcasts + songs, "news_count", news, "podcasts_count", podcasts, "songs_count", songs));
        });
        on("getMyLikedNews", r -> {
            JsonObject user = user(r, null);
            return user == null ? fail("Utilisateur inconnu") : ok(o("ids", ids(favouriteIds(user, "news"))));
        });
        on("getMyPodcastSubscriptions", r -> {
            JsonObject user = user(r, null);
            return user == null ? fail("Utilisateur inconnu") : ok(o("ids", ids(favouriteIds(user, "podcast"))));
        });
        on("searchContent", r -> {
            String q = r.get("q") == null ? "" : r.get("q").trim().toLowerCase(Locale.ROOT);
            JsonObject results = o("news", found("news", q, "news", "title", "content", "excerpt", "image"),
                    "podcasts", found("podcasts", q, "podcast", "title", "description", "description", "image_url"),
                    "shows", found("shows", q, "show", "titre", "description", "description", "image"));
            return o("success", true, "query", r.get("q"), "results", results,
                    "bios", found("artists", q, "bio", "name", "longBio", "longBio", "smallPhotoUrl"),
                    "lyrics", found("lyrics", q, "lyrics", "title", "lyrics", "artist", "image"));
        });
    }

    private JsonObject newsPage(Request r, Comparator<JsonObject> order) {
        String category = r.get("category");
        String origin = r.get("origin");
        List<JsonObject> rows = store.rows("news", n -> (blank(category) || same(category, str(n, "category")) || same(category, str(n, "category_id")))
                && (blank(origin) || same(origin, n.has("origin") ? str(n, "origin") : "news")) && !"draft".equals(str(n, "status")));
        rows.sort(order);
        int limit = Math.max(0, r.getInt("limit", 0));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject news : limit > 0 ? rows.subList(0, Math.min(limit, rows.size())) : rows) out.add(newsOut(news));
        int perPage = limit > 0 ? limit : Math.max(1, rows.size());
        return ok(o("news", array(out), "pagination", o("page", 1, "per_page", perPage, "total_items", rows.size(),
                "total_pages", (rows.size() + perPage - 1) / perPage)));
    }

    /** A news item as listed: its counters and its count of published comments. */
    private JsonObject newsOut(JsonObject news) {
        JsonObject out = news.deepCopy();
        out.addProperty("comment_count", store.rows("comments", c -> "news".equals(str(c, "target"))
                && num(c, "target_id") == id(news) && num(c, "pending") == 0).size());
        return out;
    }

    private JsonObject photoLike(Request r, int delta) {
        JsonObject photo = store.byId("photos", r.getInt("photo_id", 0));
        return photo == null ? fail("Photo introuvable") : ok(o("success", true, "likes_count", StationStore.add(photo, "likes", delta)));
    }

    private JsonObject count(String table, int rowId, String member, int delta) {
        JsonObject row = store.byId(table, rowId);
        if (row == null) return fail("Élément introuvable");
        StationStore.add(row, member, delta);
        return done("Compteur mis à jour");
    }

    private JsonObject favourite(Request r, String type, String idField, boolean add) {
        JsonObject user = user(r, "user_id");
        int itemId = r.getInt(idField, 0);
        if (user == null) return fail("Utilisateur inconnu");
        if (add && store.byId(type.equals("news") ? "news" : "podcasts", itemId) == null) return fail("Élément introuvable");
        Predicate<JsonObject> mine = f -> num(f, "user_id") == id(user) && type.equals(str(f, "type")) && num(f, "item_id") == itemId;
        if (add && store.first("favorites", mine) == null) {
            store.insert("favorites", o("user_id", id(user), "type", type, "item_id", itemId));
        } else if (!add) {
            store.delete("favorites", mine);
        }
        return done(add ? "Ajouté aux favoris" : "Retiré des favoris");
    }

    private JsonObject clearFavourites(Request r, String type) {
        JsonObject user = user(r, "user_id");
        if (user == null) return fail("Utilisateur inconnu");
        store.delete("favorites", f -> num(f, "user_id") == id(user) && type.equals(str(f, "type")));
        return done("Favoris effacés");
    }

    private List<Integer> favouriteIds(JsonObject user, String type) {
        List<JsonObject> rows = store.rows("favorites", f -> num(f, "user_id") == id(user) && type.equals(str(f, "type")));
        rows.sort(mostFirst("id"));
        List<Integer> result = new ArrayList<>();
        rows.forEach(f -> result.add((int) num(f, "item_id")));
        return result;
    }

    private static JsonArray ids(List<Integer> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private JsonElement favourites(Request r) {
        JsonObject user = user(r, "user_id");
        if (user == null) return fail("Utilisateur inconnu");
        JsonArray news = new JsonArray();
        for (int newsId : favouriteIds(user, "news")) {
            JsonObject item = store.byId("news", newsId);
            if (item != null) news.add(newsOut(item));
        }
        JsonArray podcasts = new JsonArray();
        for (int podcastId : favouriteIds(user, "podcast")) {
            JsonObject item = store.byId("podcasts", podcastId);
            if (item != null) podcasts.add(podcastOut(item));
        }
        return ok(o("news", news, "podcasts", podcasts));
    }

    /** Search results (id, title, content, image, type) of one table whose text holds q. */
    private JsonArray found(String table, String q, String type, String titleField, String textField, String contentField, String imageField) {
        JsonArray results = new JsonArray();
        if (q.isEmpty()) return results;
        for (JsonObject row : store.rows(table)) {
            String title = str(row, titleField);
            String text = str(row, textField);
            if ((title != null && title.toLowerCase(Locale.ROOT).contains(q)) || (text != null && text.toLowerCase(Locale.ROOT).contains(q))
                    || ("lyrics".equals(type) && same(q, str(row, "artist")))) {
                results.add(o("id", String.valueOf(row.has("id") ? id(row) : results.size() + 1), "title", title,
                        "content", str(row, contentField), "image", str(row, imageField), "type", type));
            }
        }
        return results;
    }

    // ── Podcasts, shows and reminders, agenda ───────────────────────────────

    private void podcastsShowsAgenda() {
        on("getPodcastCategories", r -> ok(o("categories", store.table("podcast_categories"))));
        on("getPodcastsByCategory", r -> podcasts(p -> same(r.get("category_id"), str(p, "category_id")), newestFirst("date"), 0));
        on("getRecentPodcasts", r -> podcasts(p -> true, newestFirst("date"), r.getInt("limit", 0)));
        on("getPopularPodcasts", r -> podcasts(p -> true, mostFirst("listen_count"), r.getInt("limit", 0)));
        on("getPodcastById", r -> {
            JsonObject podcast = store.byId("podcasts", r.getInt("id", 0));
            return podcast == null ? fail("Podcast introuvable") : ok(o("podcast", podcastOut(podcast)));
        });
        on("getPodcastTranscription", r -> {
            JsonObject podcast = store.byId("podcasts", r.getInt("podcast_id", 0));
            return podcast == null || str(podcast, "transcription") == null ? fail("Transcription indisponible")
                    : ok(o("transcription", str(podcast, "transcription")));
        });
        on("incrementPodcastViews", r -> count("podcasts", r.getInt("podcast_id", 0), "views", 1));
        on("addPodcastPlay", r -> count("podcasts", r.getInt("podcast_id", 0), "listen_count", 1));
        on("addPodcast", r -> {
            if (blank(r.get("title")) || blank(r.get("audio_url"))) return fail("Titre et audio obligatoires");
            store.insert("podcasts", o("title", r.get("title"), "slug", r.get("slug"),
                    "description", r.get("description"), "excerpt", r.get("excerpt"), "audio_url", r.get("audio_url"),
                    "website_url", r.get("website_podcast_url"), "duration_seconds", r.getInt("duration", 0),
                    "featured_image", r.get("featured_image"), "image_url", r.get("featured_image"),
                    "category_id", r.getInt("category_id", 0), "is_featured", r.getInt("is_featured", 0),
                    "is_active", r.getInt("is_active", 1), "date", LocalDate.now().toString(),
                    "listen_count", 0, "likes", 0, "shares", 0, "views", 0));
            return done("Podcast ajouté");
        });

        on("getShows", r -> ok(o("shows", store.table("shows"))));
        on("getShowDetails", r -> {
            JsonObject show = store.byId("shows", r.getInt("id", 0));
            return show == null ? fail("Émission introuvable") : ok(o("show", show));
        });
        on("addAlert", r -> {
            JsonObject user = user(r, "user_id");
            JsonObject show = store.byId("shows", r.getInt("show_id", 0));
            if (user == null || show == null) return fail("Utilisateur ou émission inconnus");
            JsonObject alert = store.first("alerts", a -> num(a, "user_id") == id(user) && num(a, "show_id") == id(show));
            if (alert == null) alert = store.insert("alerts", o("user_id", id(user), "show_id", id(show)));
            alert.addProperty("time_before", r.getInt("time_before", 0));
            return ok(o("show", show));
        });
        on("getUserAlerts", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null) return fail("Utilisateur inconnu");
            JsonArray alerts = new JsonArray();
            for (JsonObject alert : store.rows("alerts", a -> num(a, "user_id") == id(user))) {
                JsonObject show = store.byId("shows", (int) num(alert, "show_id"));
                if (show == null) continue;
                alerts.add(o("alert_id", id(alert), "show_id", id(show), "show_name", str(show, "titre"), "show_image", str(show, "image"),
                        "jour", str(show, "jour"), "start_time", str(show, "start_time"), "end_time", str(show, "end_time"),
                        "time_before", num(alert, "time_before")));
            }
            return ok(o("alerts", alerts));
        });

        on("getAgendaEvents", r -> {
            String category = r.get("category");
            String from = r.get("start_date");
            String to = r.get("end_date");
            List<JsonObject> events = store.rows("agenda", e -> (blank(category) || same(category, str(e, "category")))
                    && (r.get("radio_id") == null || !e.has("radio_id") || same(r.get("radio_id"), str(e, "radio_id")))
                    && (blank(from) || day(str(e, e.has("end") ? "end" : "start")).compareTo(day(from)) >= 0)
                    && (blank(to) || day(str(e, "start")).compareTo(day(to)) <= 0));
            events.sort(Comparator.comparing(e -> day(str(e, "start"))));
            int limit = r.getInt("limit", 0);
            int page = Math.max(1, r.getInt("page", 1));
            return o("success", true, "data", o("events", slice(events, limit > 0 ? (page - 1) * limit : 0, limit)));
        });
        on("getAgendaEventById", r -> {
            JsonObject event = store.byId("agenda", r.getInt("id", 0));
            JsonArray events = new JsonArray();
            if (event != null) events.add(event);
            return o("success", event != null, "data", o("events", events));
        });
        on("addAgendaEvent", r -> {
            if (blank(r.get("title")) || blank(r.get("start"))) return fail("Titre et date obligatoires");
            store.insert("agenda", o("title", r.get("title"), "subtitle", r.get("subtitle"), "content", r.get("content"),
                    "category", r.get("category"), "place", r.get("place"), "imageUrl", r.get("image_url"), "price", r.get("price"),
                    "start", r.get("start"), "end", r.get("end"), "website_event_url", r.get("website_event_url")));
            return done("Événement ajouté");
        });
    }

    /** The date part (yyyy-MM-dd) of a date or date-time, for comparing days. */
    private static String day(String value) {
        return value == null ? "" : value.length() > 10 ? value.substring(0, 10) : value;
    }

    private JsonObject podcasts(Predicate<JsonObject> filter, Comparator<JsonObject> order, int limit) {
        List<JsonObject> rows = store.rows("podcasts", p -> num(p, "is_active") != 0 || !p.has("is_active"));
        rows.removeIf(filter.negate());
        rows.sort(order);
        JsonArray out = new JsonArray();
        for (JsonElement podcast : slice(rows, 0, limit)) out.add(podcastOut(podcast.getAsJsonObject()));
        return ok(o("podcasts", out));
    }

    private JsonObject podcastOut(JsonObject podcast) {
        JsonObject out = podcast.deepCopy();
        out.remove("transcription");
        out.addProperty("comment_count", store.rows("comments", c -> "podcast".equals(str(c, "target"))
                && num(c, "target_id") == id(podcast) && num(c, "pending") == 0).size());
        return out;
    }

    // ── Comments (news, podcasts, shows) and their moderation ───────────────

    private void comments() {
        on("addComment", r -> addComment(r, "news", "news_id", "news"));
        on("addPodcastComment", r -> addComment(r, "podcast", "podcast_id", "podcasts"));
        on("addShowComment", r -> addComment(r, "show", "show_id", "shows"));
        on("getComments", r -> ok(o("comments", commentList("news", r.getInt("news_id", 0), r.getInt("all", 0) == 1))));
        on("getPodcastComments", r -> ok(o("comments", commentList("podcast", r.getInt("podcast_id", 0), r.getInt("all", 0) == 1))));
        on("getShowComments", r -> ok(o("comments", commentList("show", r.getInt("show_id", 0), false))));
        on("getPendingNewsComments", r -> ok(o("comments", pending("news"))));
        on("getPendingPodcastComments", r -> ok(o("comments", pending("podcast"))));
        on("getPendingShowComments", r -> ok(o("comments", pending("show"))));
        on("validateComment", r -> moderateComment(r, "news", true));
        on("validatePodcastComment", r -> moderateComment(r, "podcast", true));
        on("validateShowComment", r -> moderateComment(r, "show", true));
        on("deleteNewsComment", r -> moderateComment(r, "news", false));
        on("deletePodcastComment", r -> moderateComment(r, "podcast", false));
        on("deleteShowComment", r -> moderateComment(r, "show", false));
    }

    /** A new comment waits for a moderator (pending 1) before it is listed to everyone. */
    private JsonObject addComment(Request r, String target, String idField, String table) {
        JsonObject user = user(r, "user_id");
        int targetId = r.getInt(idField, 0);
        String text = r.get("comment");
        if (user == null) return fail("Utilisateur inconnu");
        if (blank(text)) return fail("Commentaire vide");
        if (store.byId(table, targetId) == null) return fail("Contenu introuvable");
        store.insert("comments", o("target", target, "target_id", targetId, "user_id", id(user),
                "comment", text.trim(), "likes_count", 0, "parent_id", 0, "pending", 1));
        return done("Commentaire envoyé, en attente de validation");
    }

    private JsonArray commentList(String target, int targetId, boolean withPending) {
        JsonArray out = new JsonArray();
        for (JsonObject comment : store.rows("comments", c -> target.equals(str(c, "target")) && num(c, "target_id") == targetId
                && (withPending || num(c, "pending") == 0))) {
            out.add(commentOut(comment));
        }
        return out;
    }

    private JsonArray pending(String target) {
        JsonArray out = new JsonArray();
        for (JsonObject comment : store.rows("comments", c -> target.equals(str(c, "target")) && num(c, "pending") == 1)) {
            out.add(commentOut(comment));
        }
        return out;
    }

    /** A comment as listed: its author's name and avatar, and the title of what it comments. */
    private JsonObject commentOut(JsonObject comment) {
        JsonObject out = comment.deepCopy();
        int userId = (int) num(comment, "user_id");
        out.addProperty("username", username(userId));
        out.addProperty("avatar_url", avatar(userId));
        String target = str(comment, "target");
        JsonObject about = store.byId("news".equals(target) ? "news" : "podcast".equals(target) ? "podcasts" : "shows", (int) num(comment, "target_id"));
        out.addProperty("context_title", about == null ? null : str(about, about.has("titre") ? "titre" : "title"));
        return out;
    }

    private JsonObject moderateComment(Request r, String target, boolean approve) {
        int commentId = r.getInt("comment_id", 0);
        JsonObject comment = store.first("comments", c -> id(c) == commentId && target.equals(str(c, "target")));
        if (comment == null) return fail("Commentaire introuvable");
        if (approve) comment.addProperty("pending", 0);
        else store.delete("comments", c -> c == comment);
        return done(approve ? "Commentaire validé" : "Commentaire supprimé");
    }

    // ── Social: timeline, audience, galleries, tools, artists ───────────────

    private void socialAndTools() {
        on("getTimeline", r -> {
            List<JsonObject> posts = store.rows("timeline");
            posts.sort(mostFirst("id"));
            JsonArray out = new JsonArray();
            for (JsonObject post : posts) {
                JsonObject item = post.deepCopy();
                item.addProperty("likes", num(post, "likes") + store.rows("timeline_likes", l -> num(l, "post_id") == id(post)).size());
                if (post.has("user_id") && store.byId("users", (int) num(post, "user_id")) != null) {
                    item.addProperty("username", username((int) num(post, "user_id")));
                    item.addProperty("avatar", avatar((int) num(post, "user_id")));
                }
                out.add(item);
            }
            return ok(o("timeline", out));
        });
        on("toggleTimelinePostLike", r -> {
            JsonObject user = user(r, "user_id");
            int postId = r.getInt("post_id", 0);
            if (user == null || store.byId("timeline", postId) == null) return fail("Utilisateur ou publication inconnus");
            Predicate<JsonObject> mine = l -> num(l, "post_id") == postId && num(l, "user_id") == id(user);
            // like_action says which way ("add" / "remove"); without it the like toggles.
            String way = r.get("like_action");
            boolean liked = "add".equals(way) || (!"remove".equals(way) && store.first("timeline_likes", mine) == null);
            store.delete("timeline_likes", mine);
            if (liked) store.insert("timeline_likes", o("post_id", postId, "user_id", id(user)));
            return done(liked ? "J'aime ajouté" : "J'aime retiré");
        });
        on("addTimelineEntry", r -> {
            if (blank(r.get("content")) && blank(r.get("media_url"))) return fail("Publication vide");
            store.insert("timeline", o("user_id", r.getInt("user_id", 0), "username", r.get("author"),
                    "type", r.get("type"), "content", r.get("content"), "media_url", r.get("media_url"),
                    "audience", r.get("audience"), "likes", 0, "comments", 0, "shares", 0));
            return done("Publication ajoutée");
        });
        on("getAudienceEvents", r -> {
            List<JsonObject> events = store.rows("audience_events");
            events.sort(mostFirst("id"));
            return ok(o("events", slice(events, 0, 100)));
        });
        on("addAudienceEvent", r -> audienceEvent(r, "icon"));
        // An in-app notification of a user's activity (a like, a podcast...) shows on the audience wall.
        on("createNotification", r -> audienceEvent(r, "icon_url"));

        on("getGalleries", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject gallery : store.rows("galleries")) {
                JsonObject item = gallery.deepCopy();
                List<JsonObject> photos = store.rows("photos", p -> num(p, "cat_id") == id(gallery) && !"pending".equals(str(p, "status")));
                item.addProperty("photo_count", photos.size());
                if (!item.has("cover_url") && !photos.isEmpty()) item.addProperty("cover_url", str(photos.get(0), "url"));
                out.add(item);
            }
            return ok(out);
        });
        // all=1 (moderators) lists the photos waiting for validation, with those sent without a gallery.
        // all=1 lists the photos awaiting moderation: of one gallery, or of every gallery when
        // no gallery is named (cat_id 0 or -1, as the admin panel opens them).
        on("getGalleryPhotos", r -> {
            int gallery = r.getInt("cat_id", 0);
            boolean pending = r.getInt("all", 0) == 1;
            List<JsonObject> photos = store.rows("photos", p -> "pending".equals(str(p, "status")) == pending
                    && (num(p, "cat_id") == gallery || (pending && (gallery <= 0 || num(p, "cat_id") == 0))));
            photos.sort(mostFirst("id"));
            return ok(array(photos));
        });
        on("uploadGalleryPhoto", r -> {
            Part photo = firstPart(r);
            JsonObject user = user(r, "user_id");
            if (photo == null || user == null) return fail("Photo ou utilisateur manquant");
            String name = save("gallery", photo);
            store.insert("photos", o("cat_id", r.getInt("cat_id", 0), "url", fileUrl("gallery", name),
                    "caption", r.get("caption"), "credits", str(user, "username"), "user_id", id(user), "status", "pending", "likes", 0));
            return done("Photo envoyée, en attente de validation");
        });
        on("validateGalleryPhoto", r -> {
            JsonObject photo = store.byId("photos", r.getInt("photo_id", 0));
            if (photo == null) return fail("Photo introuvable");
            photo.addProperty("status", "approved");
            return done("Photo validée");
        });
        on("getLikesPhotoGallery", r -> {
            JsonObject photo = store.byId("photos", r.getInt("photo_id", 0));
            return photo == null ? fail("Photo introuvable") : ok(o("success", true, "likes_count", num(photo, "likes")));
        });
        // The photo viewer's heart: one more or one less like, answered with the new count.
        on("IncreaseLikePhotoGallery", r -> photoLike(r, 1));
        on("DecreaseLikePhotoGallery", r -> photoLike(r, -1));

        on("getHoroscopes", r -> ok(o("horoscopes", store.table("horoscopes"))));
        on("getEphemerides", r -> ok(slice(store.rows("ephemerides"), r.getInt("offset", 0), r.getInt("limit", 0))));
        on("getCelebrities", r -> {
            JsonArray page = slice(store.rows("celebrities"), r.getInt("offset", 0), r.getInt("limit", 0));
            JsonArray out = new JsonArray();
            for (JsonElement celebrity : page) {
                JsonObject item = celebrity.getAsJsonObject().deepCopy();
                try {
                    item.addProperty("age", Period.between(LocalDate.parse(day(str(item, "birth_date"))), LocalDate.now()).getYears());
                } catch (RuntimeException e) {
                    // A birth date that is not yyyy-MM-dd keeps the age the data file gives.
                }
                out.add(item);
            }
            return ok(out);
        });
        // The edition of the asked day, or else the latest one before it.
        on("getJournal", r -> {
            String date = blank(r.get("date")) ? LocalDate.now().toString() : day(r.get("date"));
            String edition = "";
            for (JsonObject article : store.rows("journal")) {
                String d = day(str(article, "date"));
                if (d.compareTo(date) <= 0 && d.compareTo(edition) > 0) edition = d;
            }
            String chosen = edition;
            return ok(array(store.rows("journal", a -> day(str(a, "date")).equals(chosen))));
        });
        on("getMeteo", r -> {
            List<JsonObject> cities = store.rows("weather");
            JsonObject weather = store.first("weather", w -> same(r.get("city"), str(w, "city")));
            if (weather == null && blank(r.get("city")) && !cities.isEmpty()) weather = cities.get(0);
            return weather == null ? fail("Ville inconnue") : ok(weather);
        });
        on("getMeteoCities", r -> {
            JsonArray names = new JsonArray();
            store.rows("weather").forEach(w -> names.add(str(w, "city")));
            return ok(o("cities", names));
        });
        on("getTVPrograms", r -> ok(store.table("tv_programs")));
        on("getCinemaReleases", r -> ok(slice(sorted("films", newestFirst("release_date")), r.getInt("offset", 0), r.getInt("limit", 0))));
        on("getTheScrolling", r -> ok(slice(sorted("scrolling", mostFirst("episode_number")), r.getInt("offset", 0), r.getInt("limit", 0))));
        on("increaseViewsTheScrolling", r -> count("scrolling", r.getInt("id", 0), "views", 1));
        on("getReleases", r -> ok(o("releases", slice(store.rows("releases"), r.getInt("offset", 0), r.getInt("limit", 0)))));
        on("getArtists", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement artist : slice(store.rows("artists"), r.getInt("offset", 0), r.getInt("limit", 0))) {
                out.add(artistOut(artist.getAsJsonObject(), null));
            }
            return ok(o("artists", out));
        });
        on("getBioArtist", r -> {
            JsonObject artist = store.first("artists", a -> same(r.get("artist"), str(a, "name")) || same(r.get("artist"), str(a, "nom")));
            if (artist == null) return fail("Artiste introuvable");
            JsonArray onAir = new JsonArray();
            store.rows("history", h -> same(str(artist, "name"), str(h, "artist"))).forEach(h -> onAir.add(o("title", str(h, "title"),
                    "artist", str(h, "artist"), "cover_url", str(h, "cover_url"), "mp3_url", str(h, "mp3_url"))));
            JsonArray news = new JsonArray();
            store.rows("news", n -> same(str(artist, "name"), str(n, "artist_name"))).forEach(n -> news.add(newsOut(n)));
            JsonArray similar = new JsonArray();
            for (JsonElement name : list(artist, "similar")) {
                JsonObject other = store.first("artists", a -> name.isJsonPrimitive() && same(name.getAsString(), str(a, "name")));
                if (other != null) similar.add(artistOut(other, null));
            }
            return ok(o("artist", artistOut(artist, user(r, "user_id")), "on_air", onAir, "albums", list(artist, "albums"),
                    "singles", list(artist, "singles"), "awards", list(artist, "awards"), "news", news, "similar", similar,
                    "concerts", list(artist, "concerts")));
        });
        on("addArtistFollow", r -> follow(r, true));
        on("removeArtistFollow", r -> follow(r, false));
        on("getFollowedArtists", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null) return fail("Utilisateur inconnu");
            JsonArray out = new JsonArray();
            for (JsonObject follow : store.rows("artist_follows", f -> num(f, "user_id") == id(user))) {
                JsonObject artist = store.byId("artists", (int) num(follow, "artist_id"));
                if (artist != null) out.add(o("artist_id", id(artist), "artist_name", str(artist, "name"), "artist_image", str(artist, "smallPhotoUrl")));
            }
            return ok(out);
        });
        on("getNewsForFollowedArtists", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null) return fail("Utilisateur inconnu");
            List<String> names = new ArrayList<>();
            Map<String, JsonObject> byName = new LinkedHashMap<>();
            for (JsonObject follow : store.rows("artist_follows", f -> num(f, "user_id") == id(user))) {
                JsonObject artist = store.byId("artists", (int) num(follow, "artist_id"));
                if (artist != null) {
                    names.add(str(artist, "name"));
                    byName.put(str(artist, "name").toLowerCase(Locale.ROOT), artist);
                }
            }
            List<JsonObject> rows = store.rows("news", n -> names.stream().anyMatch(name -> same(name, str(n, "artist_name"))));
            rows.sort(newestFirst("published_at"));
            JsonArray out = new JsonArray();
            int unseen = 0;
            for (JsonObject news : rows) {
                boolean seen = store.first("artist_news_seen", s -> num(s, "user_id") == id(user) && num(s, "news_id") == id(news)) != null;
                if (!seen) unseen++;
                JsonObject artist = byName.get(str(news, "artist_name").toLowerCase(Locale.ROOT));
                out.add(o("id", id(news), "title", str(news, "title"), "image", str(news, "image"), "artist_name", str(news, "artist_name"),
                        "artist_photo", str(artist, "smallPhotoUrl"), "excerpt", str(news, "excerpt"),
                        "created_at", str(news, "published_at"), "is_seen", seen ? 1 : 0));
            }
            return ok(o("news", out, "unseen_count", unseen));
        });
        on("markArtistNewsSeen", r -> {
            JsonObject user = user(r, "user_id");
            int newsId = r.getInt("news_id", 0);
            if (user == null || store.byId("news", newsId) == null) return fail("Utilisateur ou article inconnus");
            if (store.first("artist_news_seen", s -> num(s, "user_id") == id(user) && num(s, "news_id") == newsId) == null) {
                store.insert("artist_news_seen", o("user_id", id(user), "news_id", newsId));
            }
            return done("Article lu");
        });
        on("followCategory", r -> followCategory(r, true));
        on("unfollowCategory", r -> followCategory(r, false));
    }

    private JsonObject audienceEvent(Request r, String iconField) {
        JsonObject user = user(r, "user_id");
        if (user == null || blank(r.get("text"))) return fail("Utilisateur ou texte manquant");
        store.insert("audience_events", o("user_id", id(user), "username", str(user, "username"),
                "avatar_url", str(user, "avatar"), "text", r.get("text"), "icon_url", r.get(iconField),
                "related_id", r.getInt("related_id", 0), "related_name", r.get("related_name"), "time", StationStore.now()));
        return done("Événement publié");
    }

    private static JsonArray list(JsonObject row, String member) {
        JsonElement element = row.get(member);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /** An artist as listed: followers counted from the store, and whether this user follows. */
    private JsonObject artistOut(JsonObject artist, JsonObject user) {
        JsonObject out = artist.deepCopy();
        for (String member : new String[]{"albums", "singles", "awards", "concerts", "similar"}) out.remove(member);
        out.addProperty("follows", num(artist, "follows") + store.rows("artist_follows", f -> num(f, "artist_id") == id(artist)).size());
        out.addProperty("is_followed", user != null && store.first("artist_follows",
                f -> num(f, "artist_id") == id(artist) && num(f, "user_id") == id(user)) != null);
        return out;
    }

    private JsonObject follow(Request r, boolean add) {
        JsonObject user = user(r, "user_id");
        int artistId = r.getInt("artist_id", 0);
        if (user == null || store.byId("artists", artistId) == null) return fail("Utilisateur ou artiste inconnus");
        Predicate<JsonObject> mine = f -> num(f, "user_id") == id(user) && num(f, "artist_id") == artistId;
        if (add && store.first("artist_follows", mine) == null) store.insert("artist_follows", o("user_id", id(user), "artist_id", artistId));
        else if (!add) store.delete("artist_follows", mine);
        return done(add ? "Artiste suivi" : "Artiste retiré");
    }

    private JsonObject followCategory(Request r, boolean add) {
        JsonObject user = user(r, "user_id");
        int categoryId = r.getInt("category_id", 0);
        if (user == null) return fail("Utilisateur inconnu");
        Predicate<JsonObject> mine = f -> num(f, "user_id") == id(user) && num(f, "category_id") == categoryId;
        if (add && store.first("category_follows", mine) == null) store.insert("category_follows", o("user_id", id(user), "category_id", categoryId));
        else if (!add) store.delete("category_follows", mine);
        return done(add ? "Catégorie suivie" : "Catégorie retirée");
    }

    // ── Chat (channels) and private messages ────────────────────────────────

    private void chatAndMessages() {
        on("getChatChannels", r -> {
            JsonObject user = user(r, "user_id");
            long level = num(role(user), "level");
            return o("success", true, "channels", array(store.rows("chat_channels", c -> num(c, "min_role_level") <= level)));
        });
        on("getChatMessages", r -> {
            List<JsonObject> messages = store.rows("chat_messages");
            JsonArray out = new JsonArray();
            for (JsonObject message : messages.subList(Math.max(0, messages.size() - 300), messages.size())) {
                JsonObject item = message.deepCopy();
                int author = (int) num(message, "user_id");
                if (store.byId("users", author) != null) {
                    item.addProperty("username", username(author));
                    item.addProperty("avatar_url", avatar(author));
                }
                out.add(item);
            }
            return o("success", true, "data", o("chat", out));
        });
        on("sendChatMessage", r -> {
            JsonObject user = user(r, "user_id");
            String why = silenced(user);
            if (why != null) return fail(why);
            if (blank(r.get("message"))) return fail("Message vide");
            chatMessage(user, r, r.get("message").trim(), null, null);
            return done("Message envoyé");
        });
        on("sendChatWithMedia", r -> {
            JsonObject user = user(r, "user_id");
            String why = silenced(user);
            if (why != null) return fail(why);
            Part media = firstPart(r);
            if (media == null) return fail("Fichier manquant");
            String name = save("chat_media", media);
            JsonObject message = chatMessage(user, r, r.get("message") == null ? "" : r.get("message"), name, media);
            return ok(o("id", id(message), "media_url", str(message, "media_url")));
        });
        on("getChannelMembers", r -> {
            String channel = r.get("channel_name");
            JsonObject row = store.first("chat_channels", c -> same(channel, str(c, "id")) || same(channel, str(c, "name")));
            long minLevel = num(row, "min_role_level");
            JsonArray members = new JsonArray();
            int online = 0;
            for (JsonObject user : store.rows("users", u -> num(role(u), "level") >= minLevel)) {
                boolean active = online(user);
                if (active) online++;
                members.add(o("id", id(user), "username", str(user, "username"), "avatar", str(user, "avatar"),
                        "role", str(role(user), "name"), "status", active ? "online" : "offline", "last_active", str(user, "last_active")));
            }
            return o("success", true, "data", o("members", members, "online_count", online));
        });
        on("addChatMessageReaction", r -> react("chat_messages", r));
        on("pinChatMessage", r -> {
            JsonObject message = store.byId("chat_messages", r.getInt("message_id", 0));
            if (message == null) return fail("Message introuvable");
            message.addProperty("is_pinned", r.getInt("pin", 0) == 1);
            return done(r.getInt("pin", 0) == 1 ? "Message épinglé" : "Message détaché");
        });
        on("deleteChatMessage", r -> {
            JsonObject message = store.byId("chat_messages", r.getInt("message_id", 0));
            JsonObject user = user(r, "user_id");
            if (message == null || user == null) return fail("Message ou utilisateur inconnus");
            message.addProperty("is_deleted", true);
            if (num(message, "user_id") != id(user)) {
                moderationLog("delete_message", null, str(message, "channel"), (int) num(message, "user_id"), null, id(user));
            }
            return done("Message supprimé");
        });
        on("banUser", r -> {
            JsonObject target = store.byId("users", r.getInt("target_user_id", 0));
            if (target == null) return fail("Utilisateur introuvable");
            target.addProperty("is_banned", 1);
            moderationLog("ban", r.get("reason"), null, id(target), null, r.getInt("moderator_id", 0));
            return done("Utilisateur banni");
        });
        on("blockUser", r -> {
            JsonObject target = store.byId("users", r.getInt("target_user_id", 0));
            // The block sheet's durations are hours (1 h, 24 h, 3 days, a week, or custom hours).
            int minutes = r.getInt("duration_hours", 0) * 60;
            if (target == null || minutes <= 0) return fail("Utilisateur ou durée invalides");
            target.addProperty("blocked_until", System.currentTimeMillis() / 1000 + minutes * 60L);
            moderationLog("block", r.get("reason"), null, id(target), minutes, r.getInt("moderator_id", 0));
            return done("Utilisateur bloqué");
        });
        on("getModerationLogs", r -> {
            String channel = r.get("channel_name");
            List<JsonObject> logs = store.rows("moderation_logs", l -> blank(channel) || same(channel, str(l, "channel_name")));
            logs.sort(mostFirst("id"));
            return o("success", true, "data", o("logs", slice(logs, 0, r.getInt("limit", 0)), "page", 1, "total_count", logs.size()));
        });
        on("getRecentMembers", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject user : sorted("users", newestFirst("registered_at"))) {
                out.add(o("id", id(user), "username", str(user, "username"), "avatar", str(user, "avatar"),
                        "status", num(user, "is_banned") == 1 ? "banned" : online(user) ? "online" : "offline",
                        "last_active", str(user, "last_active"), "registered_at", str(user, "registered_at")));
            }
            return ok(out);
        });

        on("sendPrivateMessage", r -> privateMessage(r, null));
        on("sendPrivateMessageWithMedia", r -> {
            Part media = firstPart(r);
            return media == null ? fail("Fichier manquant") : privateMessage(r, media);
        });
        on("getPrivateMessages", r -> {
            int me = r.getInt("user_id", 0);
            int other = r.getInt("other_user_id", 0);
            List<JsonObject> messages = store.rows("private_messages", m -> between(m, me, other) && !hiddenFor(m, me));
            JsonArray out = new JsonArray();
            for (JsonObject message : messages) {
                if (num(message, "recipient_id") == me) message.addProperty("is_read", 1);
                JsonObject item = message.deepCopy();
                item.remove("hidden_for");
                int sender = (int) num(message, "sender_id");
                item.addProperty("sender_username", username(sender));
                item.addProperty("sender_avatar_url", avatar(sender));
                JsonObject replied = message.has("reply_to_id") && !message.get("reply_to_id").isJsonNull()
                        ? store.byId("private_messages", (int) num(message, "reply_to_id")) : null;
                if (replied != null) {
                    item.addProperty("reply_to_message", str(replied, "message"));
                    item.addProperty("reply_to_sender", username((int) num(replied, "sender_id")));
                }
                out.add(item);
            }
            return o("success", true, "message", "OK", "data", o("total", messages.size(), "messages", out));
        });
        on("deletePrivateMessage", r -> {
            JsonObject message = store.byId("private_messages", r.getInt("message_id", 0));
            int userId = r.getInt("user_id", 0);
            if (message == null) return fail("Message introuvable");
            // The sender deletes it for both; the recipient only hides it from their own view.
            if (num(message, "sender_id") == userId) message.addProperty("is_deleted", true);
            else if (num(message, "recipient_id") == userId) {
                if (!message.has("hidden_for")) message.add("hidden_for", new JsonArray());
                message.getAsJsonArray("hidden_for").add(userId);
            } else return fail("Message d'une autre conversation");
            return done("Message supprimé");
        });
        on("addMessageReaction", r -> react("private_messages", r));
        on("getConversations", r -> {
            int me = r.getInt("user_id", 0);
            Map<Integer, List<JsonObject>> byOther = new LinkedHashMap<>();
            for (JsonObject message : store.rows("private_messages", m -> (num(m, "sender_id") == me || num(m, "recipient_id") == me) && !hiddenFor(m, me))) {
                int other = (int) (num(message, "sender_id") == me ? num(message, "recipient_id") : num(message, "sender_id"));
                byOther.computeIfAbsent(other, k -> new ArrayList<>()).add(message);
            }
            List<JsonObject> conversations = new ArrayList<>();
            for (Map.Entry<Integer, List<JsonObject>> entry : byOther.entrySet()) {
                List<JsonObject> messages = entry.getValue();
                JsonObject last = messages.get(messages.size() - 1);
                long unread = messages.stream().filter(m -> num(m, "recipient_id") == me && num(m, "is_read") == 0).count();
                conversations.add(o("otherUserId", entry.getKey(), "otherUsername", username(entry.getKey()),
                        "otherAvatarUrl", avatar(entry.getKey()), "lastMessage", num(last, "is_deleted") == 1 ? "" : str(last, "message"),
                        "lastMessageTime", str(last, "created_at"), "unreadCount", unread, "last_id", id(last)));
            }
            conversations.sort(mostFirst("last_id"));
            conversations.forEach(c -> c.remove("last_id"));
            return o("success", true, "data", o("conversations", array(conversations)));
        });
    }

    private JsonObject chatMessage(JsonObject user, Request r, String text, String mediaName, Part media) {
        String channel = blank(r.get("channel")) ? "team" : r.get("channel");
        JsonObject message = o("user_id", id(user), "username", str(user, "username"), "avatar_url", str(user, "avatar"),
                "message", text, "channel", channel, "type", media == null ? "text" : "media", "is_pinned", false,
                "is_deleted", false, "reactions", "");
        if (media != null) {
            message.addProperty("media_type", r.get("media_type"));
            message.addProperty("media_url", fileUrl("chat_media", mediaName));
            message.addProperty("file_name", media.fileName);
            message.addProperty("file_size", media.data.length);
        }
        int replyTo = r.getInt("reply_to_message_id", 0);
        JsonObject replied = replyTo > 0 ? store.byId("chat_messages", replyTo) : null;
        if (replied != null) {
            message.addProperty("reply_to_message_id", replyTo);
            message.addProperty("reply_username", str(replied, "username"));
        }
        return store.insert("chat_messages", message);
    }

    /** Reactions are kept as one string of emoji, each new one appended. */
    private JsonObject react(String table, Request r) {
        JsonObject message = store.byId(table, r.getInt("message_id", 0));
        if (message == null || blank(r.get("emoji"))) return fail("Message ou réaction manquants");
        String reactions = str(message, "reactions");
        message.addProperty("reactions", (reactions == null ? "" : reactions) + r.get("emoji"));
        return done("Réaction ajoutée");
    }

    private JsonObject privateMessage(Request r, Part media) {
        JsonObject sender = store.byId("users", r.getInt("sender_id", 0));
        JsonObject recipient = store.byId("users", r.getInt("recipient_id", 0));
        if (sender == null || recipient == null) return fail("Expéditeur ou destinataire inconnu");
        if (media == null && blank(r.get("message"))) return fail("Message vide");
        JsonObject message = o("sender_id", id(sender), "recipient_id", id(recipient), "message", r.get("message") == null ? "" : r.get("message"),
                "media_url", null, "media_type", null, "media_duration", 0, "reply_to_id", null, "reactions", "", "is_deleted", false, "is_read", 0);
        if (media != null) {
            String name = save("private_media", media);
            message.addProperty("media_url", fileUrl("private_media", name));
            message.addProperty("media_type", r.get("media_type"));
        }
        store.insert("private_messages", message);
        return done("Message envoyé");
    }

    private static boolean between(JsonObject message, int a, int b) {
        return (num(message, "sender_id") == a && num(message, "recipient_id") == b) || (num(message, "sender_id") == b && num(message, "recipient_id") == a);
    }

    private static boolean hiddenFor(JsonObject message, int userId) {
        for (JsonElement hidden : list(message, "hidden_for")) {
            if (hidden.getAsInt() == userId) return true;
        }
        return false;
    }

    private void moderationLog(String action, String reason, String channel, int target, Integer minutes, int moderator) {
        store.insert("moderation_logs", o("action", action, "reason", reason, "channel_name", channel, "target_user_id", target,
                "duration_minutes", minutes, "is_temporary", minutes != null, "moderator_id", moderator));
    }

    // ── Participation: dedications, song requests, contact ──────────────────

    private void participation() {
        on("addDedication", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null) return fail("Utilisateur inconnu");
            if (blank(r.get("message"))) return fail("Message vide");
            store.insert("dedications", o("user_id", id(user), "name", blank(r.get("name")) ? str(user, "username") : r.get("name"),
                    "to_name", r.get("to_name"), "message", r.get("message").trim(), "status", "pending"));
            return done("Dédicace envoyée, en attente de validation");
        });
        on("sendAudioDedicace", r -> {
            JsonObject user = user(r, "user_id");
            Part audio = firstPart(r);
            if (user == null || audio == null) return fail("Utilisateur ou enregistrement manquant");
            String name = save("dedicaces", audio);
            store.insert("dedications", o("user_id", id(user), "name", str(user, "username"), "to_name", null,
                    "message", "Dédicace audio", "audio_url", fileUrl("dedicaces", name), "status", "pending"));
            return done("Dédicace audio envoyée");
        });
        // all=1 (moderators) lists every dedication; others see the approved ones.
        on("getDedicaces", r -> {
            boolean all = r.getInt("all", 0) == 1;
            List<JsonObject> rows = store.rows("dedications", d -> all || "approved".equals(str(d, "status")));
            rows.sort(mostFirst("id"));
            return ok(slice(rows, r.getInt("offset", 0), r.getInt("limit", 0)));
        });
        on("validateDedicace", r -> dedicationStatus(r, "approved"));
        on("validateAndNotifyDedicace", r -> {
            JsonObject reply = dedicationStatus(r, "approved");
            JsonObject dedication = store.byId("dedications", r.getInt("id", 0));
            if (dedication != null) dedication.addProperty("notified", true);
            return reply;
        });
        on("rejectDedicace", r -> dedicationStatus(r, "rejected"));
        on("deleteDedicace", r -> store.delete("dedications", d -> id(d) == r.getInt("id", 0)) > 0 ? done("Dédicace supprimée") : fail("Dédicace introuvable"));

        on("addSongRequest", r -> {
            JsonObject user = user(r, "user_id");
            if (user == null) return fail("Utilisateur inconnu");
            if (blank(r.get("title"))) return fail("Titre manquant");
            store.insert("requests", o("user_id", id(user), "title", r.get("title").trim(), "artist", r.get("artist"),
                    "status", "pending", "alert_activated", r.getInt("alert_activated", 0)));
            return done("Demande envoyée");
        });
        on("getRequests", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject request : store.rows("requests", q -> "pending".equals(str(q, "status")))) {
                JsonObject item = request.deepCopy();
                item.addProperty("username", username((int) num(request, "user_id")));
                item.addProperty("avatar", avatar((int) num(request, "user_id")));
                out.add(item);
            }
            return o("success", true, "requests", out);
        });
        on("updateRequestStatus", r -> {
            JsonObject request = store.byId("requests", r.getInt("id", 0));
            if (request == null || blank(r.get("status"))) return fail("Demande ou statut manquants");
            request.addProperty("status", r.get("status"));
            return done("Statut mis à jour");
        });
        on("getParticipations", r -> {
            JsonObject user = user(r, null);
            if (user == null) return fail("Utilisateur inconnu");
            List<JsonObject> requests = store.rows("requests", q -> num(q, "user_id") == id(user));
            List<JsonObject> dedications = store.rows("dedications", d -> num(d, "user_id") == id(user));
            requests.sort(mostFirst("id"));
            dedications.sort(mostFirst("id"));
            return ok(o("requests", array(requests), "dedicaces", array(dedications)));
        });

        on("sendContactMessage", r -> {
            if (blank(r.get("message"))) return fail("Message vide");
            store.insert("contact_messages", o("name", r.get("name"), "email", r.get("email"),
                    "type", r.get("type"), "message", r.get("message").trim(), "archived", false));
            return done("Message envoyé");
        });
        on("getContactMessages", r -> {
            List<JsonObject> messages = store.rows("contact_messages", m -> num(m, "archived") == 0);
            messages.sort(mostFirst("id"));
            return ok(array(messages));
        });
        on("archiveContactMessage", r -> {
            JsonObject message = store.byId("contact_messages", r.getInt("id", 0));
            if (message == null) return fail("Message introuvable");
            message.addProperty("archived", true);
            return done("Message archivé");
        });
        on("replyContactMessage", r -> {
            JsonObject message = store.byId("contact_messages", r.getInt("messageId", 0));
            if (message == null || blank(r.get("replyText"))) return fail("Message ou réponse manquants");
            message.addProperty("reply", r.get("replyText"));
            message.addProperty("replied_at", StationStore.now());
            return done("Réponse envoyée");
        });
    }

    private JsonObject dedicationStatus(Request r, String status) {
        JsonObject dedication = store.byId("dedications", r.getInt("id", 0));
        if (dedication == null) return fail("Dédicace introuvable");
        dedication.addProperty("status", status);
        return done("Dédicace mise à jour");
    }

    // ── Moderation: reports, uploads of the admin screens ───────────────────

    private void moderation() {
        on("reportContent", r -> {
            String type = r.get("content_type");
            int contentId = r.getInt("content_id", 0);
            if (blank(type) || contentId <= 0) return fail("Contenu à signaler manquant");
            JsonObject reporter = user(r, null);
            store.insert("reports", o("content_type", type, "content_id", contentId, "reason", r.get("reason"),
                    "reporter_id", reporter == null ? 0 : id(reporter), "status", "open"));
            return done("Signalement envoyé");
        });
        on("getReports", r -> {
            String status = r.get("status");
            List<JsonObject> reports = store.rows("reports", p -> blank(status) || same(status, str(p, "status")));
            reports.sort(mostFirst("id"));
            JsonArray out = new JsonArray();
            for (JsonObject report : reports) {
                JsonObject item = report.deepCopy();
                JsonObject content = reported(str(report, "content_type"), (int) num(report, "content_id"));
                int author = (int) num(content, content != null && content.has("sender_id") ? "sender_id" : "user_id");
                item.addProperty("excerpt", content == null ? null : str(content, content.has("comment") ? "comment" : "message"));
                item.addProperty("target_name", content == null ? null : username(author));
                item.addProperty("reporter_name", num(report, "reporter_id") > 0 ? username((int) num(report, "reporter_id")) : null);
                out.add(item);
            }
            return ok(o("reports", out));
        });
        on("updateReportStatus", r -> {
            JsonObject report = store.byId("reports", r.getInt("report_id", 0));
            if (report == null || blank(r.get("status"))) return fail("Signalement ou statut manquants");
            report.addProperty("status", r.get("status"));
            return done("Signalement mis à jour");
        });
        on("uploadImage", r -> upload(r, "images"));
        on("uploadAudio", r -> upload(r, "audio"));
    }

    /** The reported comment or message, by the content type the app sends (news_comment, chat_message...). */
    private JsonObject reported(String type, int contentId) {
        if (type == null) return null;
        if (type.endsWith("_comment")) return store.byId("comments", contentId);
        if (type.startsWith("chat")) return store.byId("chat_messages", contentId);
        if (type.startsWith("private")) return store.byId("private_messages", contentId);
        return null;
    }

    private JsonObject upload(Request r, String folder) {
        Part file = firstPart(r);
        if (file == null) return fail("Fichier manquant");
        return ok(o("file_url", fileUrl(folder, save(folder, file))));
    }
}
