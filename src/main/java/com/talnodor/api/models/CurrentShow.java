/*
 * Gson model of the show on air: its name and the mascotte_message text, each null when its key is
 * absent.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class CurrentShow {
    @SerializedName("mascotte_message")
    private String mascotteMessage;

    @SerializedName("show_name")
    private String showName;

    public String getMascotteMessage() {
        return mascotteMessage;
    }

    public String getShowName() {
        return showName;
    }

}
