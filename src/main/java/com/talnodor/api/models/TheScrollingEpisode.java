/*
 * Holds one video episode with video and cover links, a date string, an episode number and a view
 * count. After creation, only the cover link and the view count can be changed.
 */
package com.talnodor.api.models;

public class TheScrollingEpisode {

    private int id;
    private String video_url;
    private String cover_url;
    private String date_number;
    private int episode_number;
    private int views;

    public String getCoverUrl() {
        return cover_url;
    }

    public String getDateNumber() {
        return date_number;
    }

    public int getEpisodeNumber() {
        return episode_number;
    }

    public int getId() {
        return id;
    }

    public String getVideoUrl() {
        return video_url;
    }

    public int getViews() {
        return views;
    }

    public void setCoverUrl(String cover) {
        this.cover_url = cover;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
