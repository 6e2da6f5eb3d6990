/*
 * Holds the app's remote settings as Gson reads them from JSON. Each public String field is filled
 * from the snake_case key named in its @SerializedName annotation, for example the key
 * "stream_url" into streamUrl. A key absent from the JSON leaves its field null, and any JSON key
 * without a matching annotation is ignored, so callers must null-check each field.
 */
package app.core2;

import com.google.gson.annotations.SerializedName;

public final class AppConfig2 {
    @SerializedName("app_name")
    public String appName;
    @SerializedName("site_url")
    public String siteUrl;
    @SerializedName("support_email")
    public String supportEmail;
    @SerializedName("dpo_email")
    public String dpoEmail;
    @SerializedName("package_url")
    public String packageUrl;
    @SerializedName("city_radio")
    public String cityRadio;
    @SerializedName("share_show_url")
    public String shareShowUrl;
    @SerializedName("share_timeline_url")
    public String shareTimelineUrl;
    @SerializedName("logo_url")
    public String logoUrl;
    @SerializedName("stream_url")
    public String streamUrl;
    @SerializedName("fb_url")
    public String fbUrl;
    @SerializedName("insta_url")
    public String instaUrl;
    @SerializedName("youtube_url")
    public String youtubeUrl;
    @SerializedName("tiktok_url")
    public String tiktokUrl;
    @SerializedName("x_url")
    public String xUrl;
    @SerializedName("threads_url")
    public String threadsUrl;
    @SerializedName("discord_url")
    public String discordUrl;
}
