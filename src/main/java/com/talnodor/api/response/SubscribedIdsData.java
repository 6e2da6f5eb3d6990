/*
 * Holds subscribed ids. The list starts empty, so an absent key gives an empty list instead of
 * null.
 */
package com.talnodor.api.response;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SubscribedIdsData {
    @SerializedName("ids")
    public List<Integer> ids = new ArrayList<>();
}
