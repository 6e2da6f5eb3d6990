/*
 * Maps a reply whose payload sits under data: a member list and an online count. Callers reach
 * them through getData(), then getMembers() or getOnlineCount().
 */
package com.talnodor.api.response;

import com.talnodor.api.models.ChannelMember;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Members of a chat channel, with how many are online.
 */
public class ChannelMembersResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private Data data;

    public boolean isSuccess() { return success; }
    public Data getData() { return data; }

    /**
     * Nested so the JSON object under data maps to its own type; getData() is null when that key
     * is absent, so check it before reading members.
     */
    public static class Data {
        @SerializedName("members")
        private List<ChannelMember> members;

        @SerializedName("online_count")
        private int onlineCount;

        public List<ChannelMember> getMembers() { return members; }
        public int getOnlineCount() { return onlineCount; }
    }
}
