/*
 * Carries the server's premium flag; a reply without is_premium parses as false.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class PremiumDTO {
    @SerializedName("is_premium")
    public boolean is_premium;

}
