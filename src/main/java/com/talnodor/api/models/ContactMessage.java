/*
 * Holds one contact-form message read by Gson: sender name, email and type, the message and its
 * creation time. getTypeLabel turns the sender type into a localized label through Android string
 * resources.
 */
package com.talnodor.api.models;

import android.content.Context;

import com.talnodor.slywebradio.R;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ContactMessage implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("type")
    private String type;

    @SerializedName("message")
    private String message;

    @SerializedName("created_at")
    private String createdAt;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }
    public String getTypeLabel(Context context) {
        // Matches the exact lowercase values "artiste" and "societe"; null and any other value,
        // such as "Artiste", fall back to the auditor label.
        if (type == null) return context.getString(R.string.user_type_auditor);
        switch (type) {
            case "artiste": return context.getString(R.string.user_type_artist);
            case "societe": return context.getString(R.string.user_type_company);
            default: return context.getString(R.string.user_type_auditor);
        }
    }
}
