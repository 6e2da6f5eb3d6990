/*
 * Pairs a year with an event text, set by the constructor or by Gson, with value equality over
 * both fields.
 */
package com.talnodor.api.models;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class EphemerideEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Public and mutable: changing year or content after adding the event to a hash-based set
     * changes its hash.
     */
    @SerializedName("year")
    public String year;

    @SerializedName("content")
    public String content;

    public EphemerideEvent(String year, String content) {
        this.year = year;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getYear() {
        return year;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EphemerideEvent)) return false;
        EphemerideEvent event = (EphemerideEvent) obj;
        // Years are compared as strings, so "0800" and "800" are different events.
        return Objects.equals(year, event.year) && Objects.equals(content, event.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, content);
    }

    @Override
    public String toString() {
        return "EphemerideEvent{" +
                "year='" + year + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
