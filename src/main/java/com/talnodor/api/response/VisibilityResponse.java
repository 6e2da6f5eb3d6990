/*
 * Holds the app configuration and the social links list as public fields; each is null when its
 * key is absent.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.AppConfig;
import com.talnodor.api.models.SocialLink;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VisibilityResponse {
    @SerializedName("appConfig")
    public AppConfig appConfig;
    @SerializedName("socialLinks")
    public List<SocialLink> socialLinks;
}
