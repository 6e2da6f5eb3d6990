/*
 * Carries the latest app version string that Gson reads from "latestVersion".
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class AppVersion {
    @SerializedName("latestVersion")
    private String latestVersion;

    public String getLatestVersion() { return latestVersion; }
}
