/*
 * Image size label and URL; the URL comes from JSON key "#text".
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName("size")
    public String size;
    @SerializedName("#text")
    public String url;
}
