/*
 * Holds one audience activity entry read by Gson: the user, text, time and two image URLs, plus an
 * id and a name for a related item.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class AudienceEvent {
    @SerializedName("id")         private int id;
    /**
     * related_id keeps the JSON key as its Java name and is exposed through getRelatedId; it stays
     * 0 if the key is absent.
     */
    @SerializedName("related_id") private int related_id;
    @SerializedName("username")   private String username;
    @SerializedName("text")       private String text;
    @SerializedName("time")       private String time;
    @SerializedName("avatar_url") private String avatarUrl;
    @SerializedName("icon_url")   private String iconUrl;
    @SerializedName("related_name") private String relatedName;

    public int getId()             { return id; }
    public int getRelatedId()      { return related_id; }
    public String getUsername()    { return username; }
    public String getText()        { return text; }
    public String getTime()        { return time; }
    public String getAvatarUrl()   { return avatarUrl; }
    public String getIconUrl()     { return iconUrl; }
    public String getRelatedName() { return relatedName; }

    @Override
    public String toString() {
        // The text form leaves out related_id and relatedName, so two events that differ only in
        // those fields print the same.
        return "AudienceEvent{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", text='" + text + '\'' +
                ", time='" + time + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
