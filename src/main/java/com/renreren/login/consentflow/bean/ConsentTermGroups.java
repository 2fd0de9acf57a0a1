/*
 * Gson wrapper for a term_groups JSON array, parsed into ConsentTerm objects; the list stays null
 * if the key is absent.
 */
package com.renreren.login.consentflow.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ConsentTermGroups {
    @SerializedName("term_groups")
    public List<ConsentTerm> termGroups;
}
