package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Ad settings of the station (getRadioConfig).
 */
public class RadioConfigDTO {
    @SerializedName("ads_enabled")
    public boolean ads_enabled;

    @SerializedName("ads_capping_hours")
    public int ads_capping_hours;

}
