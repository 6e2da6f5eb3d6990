/*
 * Reads the current weather for a city, meaning temperature, icon URL and summary, plus a list of
 * forecast days, all through getters only.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.ForecastDay;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WeatherResponse {

    @SerializedName("city")
    private String city;

    /**
     * Whole-number temperature; a missing key reads as 0, which looks the same as a real zero
     * reading.
     */
    @SerializedName("current_temp")
    private int currentTemp;

    @SerializedName("current_icon_url")
    private String currentIconUrl;

    @SerializedName("current_summary")
    private String currentSummary;

    /**
     * Forecast days in the order of the JSON array; null when the key is absent.
     */
    @SerializedName("forecast")
    private List<ForecastDay> forecast;

    public String getCity() {
        return city;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }

    public String getCurrentIconUrl() {
        return currentIconUrl;
    }

    public String getCurrentSummary() {
        return currentSummary;
    }

    public List<ForecastDay> getForecast() {
        return forecast;
    }
}
