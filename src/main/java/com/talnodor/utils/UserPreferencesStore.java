/*
 * Reads and writes user and app settings in SharedPreferences, mostly in the "UserPreferences"
 * file, with a few helpers using "comment_seen_prefs", "fav_news_prefs", "MyPreferences" and
 * "sly_user". Instance methods use the preferences opened in the constructor, and static helpers
 * open the file again from any Context. Lists and objects are stored as Gson JSON strings. Reads
 * fall back to empty lists, new objects, 1, -1, "" or a guest name when a key is missing or its
 * value cannot be parsed. Each write uses apply().
 */
package com.talnodor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodor.api.models.AppConfig;
import com.talnodor.api.models.GiphyGif;

import java.util.ArrayList;
import java.util.List;

import app.library.PredicateFilter;
import app.library.RadioStation;

import app.core2.GiphyGifListType;
import app.core2.ImageLoader;
import app.core2.PlaylistState;

public final class UserPreferencesStore {

    public final Context context;
    public final SharedPreferences preferences;

    public UserPreferencesStore(Context context) {
        // The application context is kept, so the store does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
    }

    public static PlaylistState getBoardingScreensCache(AppCompatActivity activity) {
        String json = activity.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                .getString("boarding_screens_cache", null);
        // A missing cache, a JSON null and a parse failure all yield a fresh PlaylistState, so
        // callers never receive null.
        if (json == null) {
            return new PlaylistState();
        }
        try {
            PlaylistState state = new Gson().fromJson(json, PlaylistState.class);
            if (state != null) {
                return state;
            }
            return new PlaylistState();
        } catch (Exception e) {
            return new PlaylistState();
        }
    }

    public final String getStoredAvatar() {
        // Returns the raw stored value, unlike getUserAvatar, which passes it through
        // ImageLoader.upgradeToHttps.
        return preferences.getString("user_avatar", "");
    }

    public boolean getConfigBoolean(String key) {
        // Any boolean flag that was never stored reads as true.
        return preferences.getBoolean(key, true);
    }

    public int getConfigInt(String key) {
        // Config ints are read as strings; when the key is absent the default "1" parses to 1.
        String value = preferences.getString(key, String.valueOf(1));

        int result;
        try {
            if (value != null && !value.trim().isEmpty()) {
                // Surrounding spaces are trimmed, so " 0 " reads as 0, while blank or non-numeric
                // text reads as 1.
                result = Integer.parseInt(value.trim());
            } else {
                result = 1;
            }
        } catch (NumberFormatException e) {
            // Gérer gracieusement le cas de valeur non-numérique
            result = 1;
        }
        return result;
    }

    public AppConfig getAppConfig() {
        AppConfig config = new AppConfig();
        // Ads default to "Yes" when displayAd was never stored.
        config.adsOn = preferences.getString("displayAd", "Yes");
        // Every int flag below goes through getConfigInt, so any missing or malformed key turns
        // that feature on as 1.
        config.welcomePhrase = getConfigInt("welcome_phrase");
        config.comingShow = getConfigInt("coming_show");
        config.comingTitles = getConfigInt("coming_titles");
        config.requestFunction = getConfigInt("request_function");
        config.displayMascotte = getConfigInt("display_mascotte");
        config.biosFunctions = getConfigInt("bios_functions");
        config.lyricsFunctions = getConfigInt("lyrics_functions");
        config.toStreamFunctions = getConfigInt("tostream_functions");
        config.toYoutubeFunctions = getConfigInt("toyoutube_functions");
        config.tvFunctions = getConfigInt("tv_functions");
        config.multiFluxFunctions = getConfigInt("multiFluxFunctions");
        config.dedicacesFunctions = getConfigInt("dedicaces_functions");
        config.agendaModule = getConfigInt("agenda_module");
        config.premiumFunctions = getConfigInt("premium_functions");
        config.visiteSiteFunctions = getConfigInt("visite_site_functions");
        config.searchIconVisible = getConfigInt("search_icon_visible");
        config.castIconVisible = getConfigInt("cast_icon_visible");
        config.sleeptimerVisible = getConfigInt("sleeptimer_visible");
        config.drawerConnectLoginVisible = getConfigInt("drawer_connect_login_visible");
        config.loginPromptVisible = getConfigInt("login_prompt_visible");
        config.avatarLevelVisible = getConfigInt("avatar_level_visible");
        config.tipsButtonVisible = getConfigInt("tips_button_visible");
        config.newsAgendaBarVisible = getConfigInt("news_agenda_bar_visible");
        config.heartIconVisible = getConfigInt("heart_icon_visible");
        config.notiIconShowVisible = getConfigInt("noti_icon_show_visible");
        config.newsTextSizeIconVisible = getConfigInt("news_text_size_icon_visible");
        config.newsCommentsEnabled = getConfigInt("news_comments_enabled");
        config.podcastTextSizeIconVisible = getConfigInt("podcast_text_size_icon_visible");
        config.podcastHeartIconVisible = getConfigInt("podcast_heart_icon_visible");
        config.podcastCommentsEnabled = getConfigInt("podcast_comments_enabled");
        config.podcastTranscriptionTabVisible = getConfigInt("podcast_transcription_tab_visible");
        config.podcastDownloadButtonVisible = getConfigInt("podcast_download_button_visible");
        config.socialTabFeedVisible = getConfigInt("social_tab_feed_visible");
        config.socialTabChatVisible = getConfigInt("social_tab_chat_visible");
        config.socialTabAudienceVisible = getConfigInt("social_tab_audience_visible");
        config.socialTabToolsVisible = getConfigInt("social_tab_tools_visible");
        config.socialTabPhotosVisible = getConfigInt("social_tab_photos_visible");
        config.radioAlarmMultiflux = getConfigInt("radio_alarm_multiflux");
        config.socialFb = getConfigInt("social_fb");
        config.socialIg = getConfigInt("social_ig");
        config.socialYt = getConfigInt("social_yt");
        config.socialTk = getConfigInt("social_tk");
        config.socialX = getConfigInt("social_x");
        config.socialDc = getConfigInt("social_dc");
        return config;
    }

    public void putConfigInt(int value, String key) {
        // A null or empty key is ignored and nothing is written.
        if (key == null || key.isEmpty()) return;
        preferences.edit().putInt(key, value).apply();
    }

    public List<RadioStation> getAvailableStreams() {
        SharedPreferences prefs = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        String json = prefs.getString("available_streams", null);

        // Sécurité : si null ou vide, on évite le crash de parsing
        if (json == null || json.isEmpty() || json.equals("[]")) {
            return new ArrayList<>();
        }

        try {
            // On récupère la liste typée
            List<RadioStation> stations = new Gson().fromJson(json, new AvailableStreamsType().getType());

            // On retourne la liste uniquement si elle n'est pas nulle
            return (stations != null) ? stations : new ArrayList<>();

        } catch (Exception e) {
            // Log l'erreur pour le débug
            Log.e("SharedPref", "Erreur parsing GSON : " + e.getMessage());
            return new ArrayList<>();
        }
    }

    public static void saveServerUserId(Context context, int serverUserId) {
        // Zero and negative ids are ignored, so a valid stored id is never overwritten by them.
        if (serverUserId <= 0) return;

        SharedPreferences prefs = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);

        // The id is stored both as an int and as a string so either lookup path in getServerUserId
        // and getUserIdString finds it.
        prefs.edit()
                .putInt("server_user_id", serverUserId)
                // on enregistre aussi user_id
                .putString("user_id", String.valueOf(serverUserId))
                .apply();
    }

    //Notifications
    public static void saveFcmToken(Context context, String token) {
        context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                .edit()
                .putString("fcm_token", token)
                .apply();
    }

    /**
     * Recupère l'ID serveur de l'utilisateur.
     * Priorité : server_user_id > user_id > -1
     */
    public static int getServerUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        int serverId = prefs.getInt("server_user_id", -1);
        // The int key wins; if it is absent, user_id is parsed, e.g. "42" gives 42, while
        // non-numeric text or a missing key gives -1.
        if (serverId != -1) return serverId;

        String userIdStr = prefs.getString("user_id", "-1");
        try {
            return Integer.parseInt(userIdStr);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getDisplayName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);

        // Priorité 1 : name
        String name = prefs.getString("name", "");
        // The order is name, then user_name from "sly_user", then the Firebase display name, then
        // the text before the first '@' of the Firebase email, then the same from the stored
        // email, and finally "Invité"; blank values are skipped.
        if (name != null && !name.trim().isEmpty()) return name;

        // Priorité 1bis: user_name
        SharedPreferences sp = context.getSharedPreferences("sly_user", Context.MODE_PRIVATE);
        String userName = sp.getString("user_name", "");
        if (userName != null && !userName.trim().isEmpty()) return userName;

        // Priorité 2 : FirebaseAuth
        try {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            FirebaseUser firebaseUser = auth.getCurrentUser();
            if (firebaseUser != null) {
                String displayName = firebaseUser.getDisplayName();
                if (displayName != null && !displayName.trim().isEmpty()) return displayName;

                String email = firebaseUser.getEmail();
                if (email != null && email.contains("@")) {
                    int atIndex = email.indexOf('@');
                    // Only the text before the first '@' is returned as the name.
                    return email.substring(0, atIndex);
                }
            }
        } catch (Exception e) {
            // Firebase indisponible : on passe à l'email enregistré
        }

        // Priorité 3 : email
        String email = prefs.getString("email", "");
        if (email != null && email.contains("@")) {
            int atIndex = email.indexOf('@');
            return email.substring(0, atIndex);
        }

        return "Invité";
    }

    /**
     * True when the stored chat role is moderator or admin (UserRoleManager loads it from its own
     * preferences first).
     */
    public static boolean isModerator(Context context) {
        app.network.UserRoleManager roles = app.network.UserRoleManager.getInstance();
        roles.load(context);
        return roles.role != null && roles.role.isModerator();
    }

    public static boolean isSuperAdmin(Context context) {
        return context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                .getBoolean("is_super_admin", false);
    }

    public static String getUserIdString(Context context) {
        if (context == null) return "";

        Context applicationContext = context.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);

        int serverId = prefs.getInt("server_user_id", -1);
        // Only a positive int id is used; otherwise the trimmed user_id string is returned, which
        // may be empty.
        if (serverId > 0) return String.valueOf(serverId);

        String userId = prefs.getString("user_id", "");
        return userId != null ? userId.trim() : "";
    }

    public static int getCommentSeenCount(int newsId, Context context, String preferenceName) {
        SharedPreferences prefs = context.getSharedPreferences("comment_seen_prefs", Context.MODE_PRIVATE);
        // Keys combine name and id, e.g. "news" and 7 give "news_7"; unseen items read as 0.
        return prefs.getInt(preferenceName + "_" + newsId, 0);
    }

    public static void setCommentSeenCount(Context context, String preferenceName, int newsId, int count) {
        SharedPreferences prefs = context.getSharedPreferences("comment_seen_prefs", Context.MODE_PRIVATE);
        // Uses the same "name_id" key as getCommentSeenCount, so both sides must pass the same
        // preferenceName.
        prefs.edit().putInt(preferenceName + "_" + newsId, count).apply();
    }

    public static void setFavoriteNews(Context context, int newsId, boolean isFavorite) {
        context.getSharedPreferences("fav_news_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("fav_" + newsId, isFavorite)
                .apply();
    }

    public static void setNewsLiked(Context mContext, int mNewsId, boolean isLiked) {
        SharedPreferences prefs = mContext.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // Liked flags live in "MyPreferences" under "news_liked_" plus the id, not in
        // UserPreferences.
        prefs.edit().putBoolean("news_liked_" + mNewsId, isLiked).apply();
    }

    public static String getUserAvatar(Context context) {
        String avatar = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                .getString("user_avatar", "");
        return ImageLoader.upgradeToHttps(avatar);
    }

    public static void saveUserAvatar(Context context, String avatarUrl) {
        // Récupérer l'ancien avatar
        String oldAvatar = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                .getString("user_avatar", "");

        // Ne pas écraser un avatar http existant par une valeur vide
        if (avatarUrl == null || avatarUrl.isEmpty()) {
            // Si la nouvelle valeur est vide et l'ancienne est une URL http, garder l'ancienne
            if (!oldAvatar.isEmpty() && oldAvatar.startsWith("http")) {
                // An empty new value is dropped only when the stored one starts with "http";
                // otherwise the empty value is written.
                return; // Ne pas écraser avec une valeur vide
            }
        }

        // Sauvegarder la nouvelle valeur
        context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                .edit()
                .putString("user_avatar", ImageLoader.upgradeToHttps(avatarUrl))
                .apply();
    }

    public final void saveRecentGif(GiphyGif gif) {
        final SharedPreferences preferences = this.preferences;

        List<GiphyGif> list;
        String json = preferences.getString("giphy_recent_gifs", null);
        if (json == null) {
            list = new ArrayList<>();
        } else {
            TypeToken<?> type = new GiphyGifListType();
            // An existing list is parsed back with its element type so GiphyGif objects are
            // restored.
            list = new Gson().fromJson(json, type.getType());
        }
        // Entries matched by the filter built from the new gif are removed first, so it appears
        // only once after being put at the front.
        list.removeIf(new PredicateFilter(gif, 1));
        list.add(0, gif);

        if (list.size() > 20) {
            // Keeps the 20 most recent, with the newest at index 0.
            list = list.subList(0, 20);
        }

        String serializedJson = new Gson().toJson(list);
        preferences.edit().putString("giphy_recent_gifs", serializedJson).apply();
    }
}
