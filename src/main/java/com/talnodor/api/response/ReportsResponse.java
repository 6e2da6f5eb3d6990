/*
 * Holds the list of content reports from the reports key, or null when the key is missing.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.ContentReport;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ReportsResponse {
    @SerializedName("reports")
    private List<ContentReport> reports;

    public List<ContentReport> getReports() {
        return reports;
    }
}
