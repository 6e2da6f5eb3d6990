/*
 * Maps a reply with a success flag and the channel list at top level, not under data;
 * getChannels() is null when that key is missing.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.ChatChannel;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * The chat channels the user may open.
 */
public class ChannelsResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("channels")
    private List<ChatChannel> channels;

    public boolean isSuccess() { return success; }
    public List<ChatChannel> getChannels() { return channels; }
}
