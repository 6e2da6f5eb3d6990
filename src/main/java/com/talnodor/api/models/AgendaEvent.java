/*
 * Carries one agenda event, built either by the constructor or by Gson from JSON, plus two display
 * strings, uiDate and uiPrice, that start as "—" and are set through their setters. Equality and
 * hashing cover only the eleven loaded values, so two events with the same data but different
 * display text compare equal. getFormattedPrice turns the placeholder or blank price text into an
 * empty string for display.
 */
package com.talnodor.api.models;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class AgendaEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    // --- Données brutes ---
    private final int id;
    private final String title;
    private final String subtitle;
    private final String content;
    private final String start;
    private final String end;
    private final String place;
    private final String category;
    @SerializedName("imageUrl") private final String imageUrl;
    /**
     * Gson accepts either "website_event_url" or "website_url" for this field, so both payload
     * shapes fill websiteUrl.
     */
    @SerializedName(value = "website_event_url", alternate = "website_url") private final String websiteUrl;
    @SerializedName("price") private String price;
    /**
     * This dash default is the same placeholder that getFormattedPrice treats as no price.
     */
    private String uiDate = "—";
    private String uiPrice = "—";

    public AgendaEvent(int id, String title, String subtitle, String content,
                       String start, String end, String place, String category,
                       String price, String imageUrl, String websiteUrl) {
        this.id = id;
        this.title = title;
        this.subtitle= subtitle;
        this.content = content;
        this.start = start;
        this.end = end;
        this.place = place;
        this.category = category;
        this.price = price;
        this.imageUrl=imageUrl;
        this.websiteUrl = websiteUrl;
    }

    // --- Comparaison ---
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AgendaEvent)) return false;
        AgendaEvent that = (AgendaEvent) o;
        // uiDate and uiPrice are left out, so changing display text never changes equals or
        // hashCode, and events stay stable as keys in sets or maps.
        return id == that.id &&
                Objects.equals(title, that.title) &&
                Objects.equals(subtitle, that.subtitle) &&
                Objects.equals(content, that.content) &&
                Objects.equals(start, that.start) &&
                Objects.equals(end, that.end) &&
                Objects.equals(place, that.place) &&
                Objects.equals(category, that.category) &&
                Objects.equals(price, that.price) &&
                Objects.equals(imageUrl, that.imageUrl) &&
                Objects.equals(websiteUrl, that.websiteUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, subtitle, content, start, end, place, category, price, imageUrl, websiteUrl);
    }

    // --- Getters ---
    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getImageUrl() { return imageUrl; }
    public String getStart() { return start; }
    public String getEnd() { return end; }
    public String getPlace() { return place; }
    public String getCategory() { return category; }
    public String getContent() { return content; }
    public String getWebsiteUrl() { return websiteUrl; }
    public String getPrice() { return price; }
    public String getUiDate() { return uiDate; }
    public String getUiPrice() { return uiPrice; }


    // --- Setters + Getter pour l'UI ---
    public void setUiDate(String uiDate) { this.uiDate = uiDate; }
    public void setUiPrice(String uiPrice) {  this.uiPrice = uiPrice; }
    /**
     * For example, uiPrice "  " trims to empty and yields "", while "12 €" is returned unchanged.
     */
    public String getFormattedPrice() {
        // Ne rien afficher si le prix est vide, "—" ou juste des espaces
        if (uiPrice == null || uiPrice.equals("—") || uiPrice.trim().isEmpty()) {
            return "";
        }
        return uiPrice;
    }
}
