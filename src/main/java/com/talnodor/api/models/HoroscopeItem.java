/*
 * Holds one horoscope entry read by Gson: date, sign, text, period and image URL. Identity is sign
 * plus date.
 */
package com.talnodor.api.models;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class HoroscopeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Has no getter; it is read only by equals and hashCode.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("signe")
    private String signe;

    @SerializedName("texte")
    private String texte;

    @SerializedName("periode")
    private String periode;

    @SerializedName("image_url")
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public String getPeriode() {
        return periode;
    }

    public String getSigne() {
        return signe;
    }

    public String getTexte() {
        return texte;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof HoroscopeItem)) return false;
        HoroscopeItem that = (HoroscopeItem) obj;
        // Two items with the same sign and date are equal even if their texts differ, so a hash
        // set keeps only the first added.
        return Objects.equals(signe, that.signe) && Objects.equals(date, that.date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(signe, date);
    }
}
