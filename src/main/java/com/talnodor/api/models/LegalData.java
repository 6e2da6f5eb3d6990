/*
 * Gson model of legal and about-us texts: city, main text, slogan, studio, intellectual property,
 * editor, host, staff, address, privacy policy and DPO email. Every getter returns its field as
 * is, except getDpoEmail, which falls back to the app configuration and never returns null.
 */
package com.talnodor.api.models;

import app.core2.ConfigManager;

import com.google.gson.annotations.SerializedName;

public class LegalData {
    @SerializedName("aboutUsCity")
    private String aboutUsCity;

    @SerializedName("aboutUsMainText")
    private String aboutUsMainText;

    @SerializedName("aboutUsSlogan")
    private String aboutUsSlogan;

    @SerializedName("aboutUsStudio")
    private String aboutUsStudio;

    /**
     * Read only through getDpoEmail, which may replace it.
     */
    @SerializedName("dpo_email")
    private String dpoEmail;

    @SerializedName("intellectualPropertyDetails")
    private String intellectualPropertyDetails;

    @SerializedName("intellectualPropertyTitle")
    private String intellectualPropertyTitle;

    @SerializedName("legal_address")
    private String legalAddress;

    @SerializedName("legal_editor")
    private String legalEditor;

    @SerializedName("legal_host")
    private String legalHost;

    @SerializedName("legal_staff")
    private String legalStaff;

    @SerializedName("privacy_policy")
    private String privacyPolicy;

    public String getAboutUsCity() {
        return aboutUsCity;
    }

    public String getAboutUsMainText() {
        return aboutUsMainText;
    }

    public String getAboutUsSlogan() {
        return aboutUsSlogan;
    }

    public String getAboutUsStudio() {
        return aboutUsStudio;
    }

    public String getDpoEmail() {
        // An empty server value counts as missing; a value of only spaces does not and is
        // returned.
        if (dpoEmail != null && !dpoEmail.isEmpty()) {
            return dpoEmail;
        }
        // Repli sur l'e-mail de la configuration de l'application
        String fallback = ConfigManager.getInstance().config != null
                ? ConfigManager.getInstance().config.dpoEmail
                : null;
        // Order: server value, then ConfigManager's config dpoEmail (returned even if empty), then
        // "" when config or its email is null.
        return fallback != null ? fallback : "";
    }

    public String getIntellectualPropertyDetails() {
        return intellectualPropertyDetails;
    }

    public String getIntellectualPropertyTitle() {
        return intellectualPropertyTitle;
    }

    public String getLegalAddress() {
        return legalAddress;
    }

    public String getLegalEditor() {
        return legalEditor;
    }

    public String getLegalHost() {
        return legalHost;
    }

    public String getLegalStaff() {
        return legalStaff;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }
}
