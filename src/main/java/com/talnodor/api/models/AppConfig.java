/*
 * Holds the remote feature switches that Gson maps from a configuration JSON object, with one
 * public field per key. Most fields are integers where 1 means enabled and 0 means disabled.
 * Callers read the fields directly and pass them to isVisible or isOff to get a boolean. A key
 * absent from the JSON leaves its int field at 0, so a missing switch reads as not visible through
 * isVisible and as off through isOff.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class AppConfig {
    /**
     * Unlike the other switches, this flag is a String, so it cannot be passed to isVisible or
     * isOff; callers compare its text themselves.
     */
    @SerializedName("displayAd") public String adsOn;
    /**
     * Gson fills each field only through the string in its annotation, for example welcomePhrase
     * from "welcome_phrase". A field can be renamed without effect, but changing the key string
     * breaks the mapping.
     */
    @SerializedName("welcome_phrase") public int welcomePhrase;

    @SerializedName("visite_site_functions") public int visiteSiteFunctions;
    @SerializedName("request_function") public int requestFunction;

    @SerializedName("multiFluxFunctions") public int multiFluxFunctions;
    @SerializedName("bios_functions") public int biosFunctions;
    @SerializedName("lyrics_functions") public int lyricsFunctions;
    @SerializedName("premium_functions") public int premiumFunctions;
    @SerializedName("tips_button_visible") public int tipsButtonVisible;
    @SerializedName("social_tab_feed_visible") public int socialTabFeedVisible;
    @SerializedName("social_tab_chat_visible") public int socialTabChatVisible;
    @SerializedName("social_tab_photos_visible") public int socialTabPhotosVisible;
    @SerializedName("social_tab_audience_visible") public int socialTabAudienceVisible;
    @SerializedName("social_tab_tools_visible") public int socialTabToolsVisible;
    @SerializedName("radio_alarm_multiflux") public int radioAlarmMultiflux;
    @SerializedName("tv_functions") public int tvFunctions;
    @SerializedName("coming_show") public int comingShow;
    @SerializedName("coming_titles") public int comingTitles;
    @SerializedName("toyoutube_functions") public int toYoutubeFunctions;
    @SerializedName("tostream_functions") public int toStreamFunctions;
    @SerializedName("dedicaces_functions") public int dedicacesFunctions;
    @SerializedName("agenda_module") public int agendaModule;
    @SerializedName("display_mascotte") public int displayMascotte;
    @SerializedName("login_prompt_visible") public int loginPromptVisible;
    @SerializedName("heart_icon_visible") public int heartIconVisible;
    @SerializedName("cast_icon_visible") public int castIconVisible;
    @SerializedName("search_icon_visible") public int searchIconVisible;
    @SerializedName("social_fb") public int socialFb;
    @SerializedName("social_x") public int socialX;
    @SerializedName("social_ig") public int socialIg;
    @SerializedName("social_yt") public int socialYt;
    @SerializedName("social_dc") public int socialDc;
    @SerializedName("social_tk") public int socialTk;
    @SerializedName("avatar_level_visible") public int avatarLevelVisible;
    @SerializedName("noti_icon_show_visible") public int notiIconShowVisible;
    @SerializedName("drawer_connect_login_visible") public int drawerConnectLoginVisible;
    @SerializedName("news_agenda_bar_visible") public int newsAgendaBarVisible;
    @SerializedName("news_text_size_icon_visible") public int newsTextSizeIconVisible;
    @SerializedName("news_comments_enabled") public int newsCommentsEnabled;
    @SerializedName("podcast_comments_enabled") public int podcastCommentsEnabled;
    @SerializedName("podcast_heart_icon_visible") public int podcastHeartIconVisible;
    @SerializedName("podcast_download_button_visible") public int podcastDownloadButtonVisible;
    @SerializedName("podcast_text_size_icon_visible") public int podcastTextSizeIconVisible;
    @SerializedName("podcast_transcription_tab_visible") public int podcastTranscriptionTabVisible;
    @SerializedName("sleeptimer_visible") public int sleeptimerVisible;
    /**
     * Helper pour vérifier si une fonctionnalité est activée (valeur 1).
     * @param value La valeur entière du statut (0 ou 1)
     * @return true si la fonction est activée, false sinon.
     */
    public boolean isVisible(int value) {
        // isVisible and isOff are not exact opposites: a value such as 2 or -1 is neither visible
        // nor off. Code that checks isOff to hide an element and code that checks isVisible to
        // show it can therefore disagree.
        return value == 1;
    }

    /**
     * Helper pour vérifier si une fonctionnalité est désactivée (valeur 0).
     * @param value La valeur entière du statut
     * @return true si la fonction est désactivée.
     */
    public boolean isOff(int value) {
        // Only exactly 0 counts as off, which includes any key missing from the JSON: isOff(0) is
        // true and isOff(1) is false.
        return value == 0;
    }
}
