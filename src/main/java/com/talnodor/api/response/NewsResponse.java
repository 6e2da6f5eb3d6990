/*
 * Holds a page of news items together with its pagination data.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.News;

import java.util.List;

public class NewsResponse {
    private List<News> news;
    private Pagination pagination;

    public List<News> getNews() {
        return news;
    }

    public Pagination getPagination() {
        return pagination;
    }

    /**
     * The fields keep snake_case names such as per_page and total_items, and the getters expose
     * them in camelCase.
     */
    public static class Pagination {
        private int page;
        private int per_page;
        private int total_items;
        private int total_pages;

        public int getPage() { return page; }
        public int getPerPage() { return per_page; }
        public int getTotalItems() { return total_items; }
        public int getTotalPages() { return total_pages; }
    }
}
