/*
 * Holds the categories list behind a single read-only getter.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.NewsCategory;

import java.util.List;

public class NewsCategoriesResponse {
    private List<NewsCategory> categories;

    public List<NewsCategory> getCategories() {
        return categories;
    }
}
