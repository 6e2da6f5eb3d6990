package com.talnodor.api.models;

import json.ApiField;

public class SocialLink {
    @ApiField("id")
    public int id;

    @ApiField("name")
    public String name;

    @ApiField("link")
    public String link;

    @ApiField("position")
    public int position;

    @ApiField("visible")
    public int visible;

    public SocialLink() { }

    public SocialLink(int id, String name, String link, int position, int visible) {
        this.id = id;
        this.name = name;
        this.link = link;
        this.position = position;
        this.visible = visible;
    }

    /**
     * Only the exact value 1 counts as visible. 0, 2 or any other number means hidden.
     */
    public boolean isVisible() {
        return visible == 1;
    }
}
