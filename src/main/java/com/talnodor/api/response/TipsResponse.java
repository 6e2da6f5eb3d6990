package com.talnodor.api.response;

import com.talnodor.api.models.Tip;

import java.util.List;

import com.google.gson.annotations.SerializedName;

// response cuenta con el arraylist de los Tips

public class TipsResponse {

    @SerializedName("tips")
    private List<Tip> tips;

    /**
     * Null, not empty, when the tips key is absent.
     */
    public List<Tip> getTips() {
        return tips;
    }
}
