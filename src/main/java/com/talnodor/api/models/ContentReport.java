package com.talnodor.api.models;

import java.io.Serializable;

import ud.b_2;

/**
 * Read-only holder: fields are only filled outside the no-arg constructor. Every String may be
 * null, and contentType is free text.
 */
public class ContentReport implements Serializable {
    @b_2("id")
    private int id;
    @b_2("content_type")
    private String contentType;
    @b_2("content_id")
    private int contentId;
    @b_2("excerpt")
    private String excerpt;
    @b_2("reason")
    private String reason;
    @b_2("details")
    private String details;
    @b_2("reporter_name")
    private String reporterName;
    @b_2("target_name")
    private String targetName;
    @b_2("status")
    private String status;
    @b_2("created_at")
    private String createdAt;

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
