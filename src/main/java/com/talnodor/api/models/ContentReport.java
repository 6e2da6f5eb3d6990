/*
 * Read-only Gson model of a content report: which content (type, id, excerpt), the reason and
 * details, who reported it and whom it targets, its status and creation time. There are no
 * setters, so values are set by deserialization.
 */
package com.talnodor.api.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ContentReport implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("content_type")
    private String contentType;
    /**
     * Primitive int, so a missing key leaves 0.
     */
    @SerializedName("content_id")
    private int contentId;
    @SerializedName("excerpt")
    private String excerpt;
    @SerializedName("reason")
    private String reason;
    @SerializedName("details")
    private String details;
    @SerializedName("reporter_name")
    private String reporterName;
    @SerializedName("target_name")
    private String targetName;
    @SerializedName("status")
    private String status;
    @SerializedName("created_at")
    private String createdAt;

    /**
     * Gson builds instances through this constructor; fields absent from the JSON keep null or 0.
     */
    public ContentReport() {}

    public int getId() { return id; }
    public String getContentType() { return contentType; }
    public int getContentId() { return contentId; }
    public String getExcerpt() { return excerpt; }
    public String getReason() { return reason; }
    public String getDetails() { return details; }
    public String getReporterName() { return reporterName; }
    public String getTargetName() { return targetName; }
    public String getStatus() { return status; }
    public String getCreatedAt() { return createdAt; }
}
