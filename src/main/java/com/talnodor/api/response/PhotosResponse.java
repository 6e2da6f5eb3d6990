/*
 * Holds the photos array from the response; it is null when the photos key is absent.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Photo;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PhotosResponse {

    @SerializedName("photos")
    private List<Photo> photos;

    public List<Photo> getPhotos() {
        return photos;
    }
}
