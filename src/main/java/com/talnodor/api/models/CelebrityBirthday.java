/*
 * Holds one celebrity birthday entry read by Gson, with public fields and a fallback display name.
 */
package com.talnodor.api.models;

import android.content.Context;

import com.talnodor.slywebradio.R;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class CelebrityBirthday implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id") public int id;
    @SerializedName("name") public String name;
    @SerializedName("birth_date") public String birthDate;
    @SerializedName("age") public int age;
    @SerializedName("profession") public String profession;
    @SerializedName("photo") public String photo;

    public String getDisplayName(Context context) {
        // Only null falls back to the unknown label; an empty name is returned as is.
        if (name != null) return name;
        return context.getString(R.string.unknown_label);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CelebrityBirthday)) return false;
        CelebrityBirthday that = (CelebrityBirthday) o;
        // Equality uses only id, age and name, and hashCode hashes the same three fields. Entries
        // that differ only in birth date, profession or photo therefore count as equal.
        return id == that.id && age == that.age && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, age);
    }
}
