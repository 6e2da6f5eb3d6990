/*
 * Holds the user alerts list from the alerts key, or null when that key is absent.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.UserAlert;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UserAlertsResponse {
    @SerializedName("alerts")
    private List<UserAlert> alerts;

    public List<UserAlert> getAlerts() {
        return alerts;
    }
}
