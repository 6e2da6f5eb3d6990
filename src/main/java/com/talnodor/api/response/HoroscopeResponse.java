/*
 * Maps a reply holding a horoscopes list at top level, with no success flag; the list is null when
 * absent.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.HoroscopeItem;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HoroscopeResponse {
    @SerializedName("horoscopes")
    private List<HoroscopeItem> horoscopes;

    public List<HoroscopeItem> getHoroscopes() { return horoscopes; }
}
