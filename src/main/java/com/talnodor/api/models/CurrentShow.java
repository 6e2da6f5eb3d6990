package com.talnodor.api.models;

import ud.b_2;

/**
 * Read-only. Both strings may be null when not filled.
 */
public class CurrentShow {
    @b_2("mascotte_message")
    private String mascotteMessage;

    @b_2("show_name")
    private String showName;

    public String getMascotteMessage() {
        return mascotteMessage;
    }

    public String getShowName() {
        return showName;
    }

}
