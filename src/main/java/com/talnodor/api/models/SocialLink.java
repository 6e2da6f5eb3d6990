/*
 * Holds one social-network link from JSON in public fields and exposes its integer visible flag as
 * a boolean.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class SocialLink {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("link")
    public String link;

    @SerializedName("position")
    public int position;

    @SerializedName("visible")
    public int visible;

    public SocialLink() { }

    public SocialLink(int id, String name, String link, int position, int visible) {
        this.id = id;
        this.name = name;
        this.link = link;
        this.position = position;
        this.visible = visible;
    }

    public boolean isVisible() {
        // Only exactly 1 counts as visible; 0, an absent key (left at 0) or any other number is
        // hidden.
        return visible == 1;
    }
}
