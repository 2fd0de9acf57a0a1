/*
 * Gson wrapper for a JSON object whose term_groups array is read into a list of ConsentGroup.
 */
package com.renreren.login.v2.consentflow.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ConsentResponse {

    @SerializedName("term_groups")
    public List<ConsentGroup> termGroups;
}
