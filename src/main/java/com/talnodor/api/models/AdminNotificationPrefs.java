/*
 * Holds an admin's notification switches, one per category, as Gson reads them from JSON. Each
 * switch is kept as the raw integer under its snake_case key and exposed as a boolean getter.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class AdminNotificationPrefs {

    @SerializedName("notify_requests") private int notifyRequests;
    @SerializedName("notify_moderation") private int notifyModeration;
    @SerializedName("notify_comments") private int notifyComments;
    @SerializedName("notify_dedications") private int notifyDedications;
    @SerializedName("notify_new_members") private int notifyNewMembers;
    @SerializedName("notify_contact") private int notifyContact;

    /**
     * Each getter treats only the value 1 as on, so 0, 2, -1 or a missing key (Gson leaves the int
     * at 0) all read as off.
     */
    public boolean isNotifyRequests() { return notifyRequests == 1; }
    public boolean isNotifyModeration() { return notifyModeration == 1; }
    public boolean isNotifyComments() { return notifyComments == 1; }
    public boolean isNotifyDedications() { return notifyDedications == 1; }
    public boolean isNotifyNewMembers() { return notifyNewMembers == 1; }
    public boolean isNotifyContact() { return notifyContact == 1; }
}
