package app.library;

import java.util.Locale;

import com.google.gson.annotations.SerializedName;

/**
 * One stream of the station, as getSettings lists it under available_streams (kept in the
 * UserPreferences). Any field may be absent, so every reader checks for null.
 */
public class RadioStation {
    @SerializedName("id")
    public String id;

    @SerializedName("slug")
    public String slug;

    @SerializedName("name")
    public String name;

    @SerializedName("display_name")
    public String displayName;

    @SerializedName("fallback_name")
    public String fallbackName;

    @SerializedName("station_name")
    public String stationName;

    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("description")
    public String description;

    @SerializedName("stream_url")
    public String streamUrl;

    @SerializedName("alt_stream_url")
    public String altStreamUrl;

    @SerializedName("logo_url")
    public String logoUrl;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("color_hex")
    public String colorHex;

    /**
     * Key under which two URLs of one stream compare equal: scheme, trailing slashes and case are
     * dropped, so "https://Host/live/" and "http://host/live" give the same key. Null gives "".
     */
    public static String normalizeUrl(String url) {
        if (url == null) return "";
        String key = url.trim().toLowerCase(Locale.ROOT).replaceFirst("^[a-z]+://", "");
        while (key.endsWith("/")) key = key.substring(0, key.length() - 1);
        return key;
    }

    /**
     * Key under which two ids of one station compare equal: surrounding spaces and case are
     * dropped, so " Radio1" and "radio1" match. Null gives "".
     */
    public static String normalizeId(String id) {
        if (id == null) return "";
        return id.trim().toLowerCase(Locale.ROOT);
    }
}
