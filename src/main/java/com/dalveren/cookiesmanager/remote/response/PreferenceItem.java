package com.dalveren.cookiesmanager.remote.response;

import com.google.gson.annotations.SerializedName;

/**
 * One cookie category of the preferences answer and the user's consent status for it (1 is
 * consented). Either field is null when its key is absent.
 */
public final class PreferenceItem {
    @SerializedName("category")
    private Integer category;
    @SerializedName("status")
    private Integer status;

    public final Integer getCategory() {
        return category;
    }

    public final Integer getStatus() {
        return status;
    }
}
