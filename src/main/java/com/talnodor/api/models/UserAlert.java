/*
 * Holds one alert set on a show: the alert and show ids, the show's name and image, the day and
 * start/end time strings, and a time_before value. Fields have no annotations and no setters, so
 * they are exposed read-only through camelCase getters.
 */
package com.talnodor.api.models;

public class UserAlert {

    private int alert_id;
    private int show_id;

    private String show_name;
    private String show_image;

    private String jour;
    private String start_time;
    private String end_time;

    private int time_before;

    public int getAlertId() {
        return alert_id;
    }

    public String getEndTime() {
        return end_time;
    }

    public String getJour() {
        return jour;
    }

    public int getShowId() {
        return show_id;
    }

    public String getShowImage() {
        return show_image;
    }

    public String getShowName() {
        return show_name;
    }

    public String getStartTime() {
        return start_time;
    }

    public int getTimeBefore() {
        return time_before;
    }
}
