package app.core2;

/**
 * The annotation strings are snake_case and differ from the field names. Keep each string as it is
 * when renaming a field. Every field stays null until assigned.
 */
public final class AppConfig2 {
    @ud.b_2("app_name")
    public String appName;
    @ud.b_2("site_url")
    public String siteUrl;
    @ud.b_2("support_email")
    public String supportEmail;
    @ud.b_2("package_url")
    public String packageUrl;
    @ud.b_2("city_radio")
    public String cityRadio;
    @ud.b_2("share_show_url")
    public String shareShowUrl;
    @ud.b_2("share_timeline_url")
    public String shareTimelineUrl;
    @ud.b_2("logo_url")
    public String logoUrl;
    @ud.b_2("stream_url")
    public String streamUrl;
    @ud.b_2("fb_url")
    public String fbUrl;
    @ud.b_2("insta_url")
    public String instaUrl;
    @ud.b_2("youtube_url")
    public String youtubeUrl;
    @ud.b_2("tiktok_url")
    public String tiktokUrl;
    @ud.b_2("x_url")
    public String xUrl;
    @ud.b_2("threads_url")
    public String threadsUrl;
    @ud.b_2("discord_url")
    public String discordUrl;
}
