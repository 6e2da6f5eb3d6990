/*
 * Venue and city of a concert, which Gson reads from JSON; a missing key stays null.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class Concert {
    @SerializedName("venue")
    private String venue;

    @SerializedName("city")
    private String city;

    public String getVenue() { return venue; }
    public String getCity() { return city; }
}
