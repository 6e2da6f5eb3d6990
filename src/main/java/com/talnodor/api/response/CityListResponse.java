/*
 * Holds the cities key as a plain list of names, null when the key is absent.
 */
package com.talnodor.api.response;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CityListResponse {
    @SerializedName("cities")
    private List<String> cities;

    public List<String> getCities() {
        return cities;
    }
}
