/*
 * Holds one programme entry parsed by Gson, read through public fields; time and duration stay
 * text as sent, and is_inedit maps to a boolean that is false when absent.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * One TV programme of the evening grid.
 */
public class ProgrammeTV {
    @SerializedName("title")
    public String title;

    @SerializedName("channel")
    public String channel;

    @SerializedName("time")
    public String time;

    @SerializedName("duration")
    public String duration;

    @SerializedName("type")
    public String type;

    @SerializedName("is_inedit")
    public boolean isInedit;

    @SerializedName("logo")
    public String logo;

    @SerializedName("poster")
    public String poster;

}
