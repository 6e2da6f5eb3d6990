/*
 * Holds one forecast day as Gson parses it: a day label, an icon value and whole-number minimum
 * and maximum temperatures, read only through getters.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class ForecastDay {
    @SerializedName("day")
    private String day;

    @SerializedName("icon")
    private String icon;

    @SerializedName("temp_min")
    private int tempMin;

    @SerializedName("temp_max")
    private int tempMax;

    public String getDay() { return day; }
    public String getIcon() { return icon; }
    public int getTempMin() { return tempMin; }
    public int getTempMax() { return tempMax; }
}
