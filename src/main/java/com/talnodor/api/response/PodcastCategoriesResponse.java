/*
 * Holds the podcast categories list, with a setter that lets callers replace the list after the
 * object is built.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.PodcastCategory;

import java.util.List;

public class PodcastCategoriesResponse {
    private List<PodcastCategory> categories;

    public List<PodcastCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<PodcastCategory> categories) {
        this.categories = categories;
    }
}
