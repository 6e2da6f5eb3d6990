/*
 * Maps a reply carrying one transcription string, null when the key is absent.
 */
package com.talnodor.api.response;

import com.google.gson.annotations.SerializedName;

public class PodcastTranscriptionResponse {
    @SerializedName("transcription")
    private String transcription;

    public String getTranscription() { return transcription; }
}
