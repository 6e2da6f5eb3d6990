package com.talnodor.api.models;

import config.AppConfigManager;

import ud.b_2;

/**
 * Read-only. Every getter except getDpoEmail can return null.
 */
public class LegalData {
    @b_2("aboutUsCity")
    private String aboutUsCity;

    @b_2("aboutUsMainText")
    private String aboutUsMainText;

    @b_2("aboutUsSlogan")
    private String aboutUsSlogan;

    @b_2("aboutUsStudio")
    private String aboutUsStudio;

    @b_2("dpo_email")
    private String dpoEmail;

    @b_2("intellectualPropertyDetails")
    private String intellectualPropertyDetails;

    @b_2("intellectualPropertyTitle")
    private String intellectualPropertyTitle;

    @b_2("legal_address")
    private String legalAddress;

    @b_2("legal_editor")
    private String legalEditor;

    @b_2("legal_host")
    private String legalHost;

    @b_2("legal_staff")
    private String legalStaff;

    @b_2("privacy_policy")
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

    /**
     * Never returns null. An empty value falls back to the app configuration, then to "". A
     * whitespace-only value counts as present.
     */
    public String getDpoEmail() {
        if (dpoEmail != null && !dpoEmail.isEmpty()) {
            return dpoEmail;
        }
        // Repli sur l'e-mail de la configuration de l'application
        String fallback = AppConfigManager.getInstance().config != null
                ? AppConfigManager.getInstance().config.dpoEmail
                : null;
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
