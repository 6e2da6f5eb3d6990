/*
 * Holds the list of home section configurations from the sections key, in array order, or null
 * when the key is absent.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.HomeSectionConfig;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HomeLayoutResponse {
    @SerializedName("sections")
    private List<HomeSectionConfig> sections;

    public List<HomeSectionConfig> getSections() {
        return sections;
    }
}
