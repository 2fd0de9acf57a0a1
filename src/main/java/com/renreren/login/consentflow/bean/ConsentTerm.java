/*
 * Gson-mapped description of one consent term group as presented to the user: checkbox text and
 * links, checkbox flags, group id, latest version, language, summary, terms and title.
 * ConsentFlowManager uses isRequired and getGroupId to match a term against the recorded consent
 * statuses.
 */
package com.renreren.login.consentflow.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ConsentTerm {
    @SerializedName("checkbox_text")
    private String checkboxText;
    @SerializedName("checkbox_text_links")
    private List<String> checkboxTextLinks;
    @SerializedName("default_checked")
    private boolean defaultChecked;
    /**
     * Must match ConsentStatus.groupId, because it is the lookup key into ConsentFlowManager's
     * map.
     */
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("language")
    private String language;
    /**
     * A long, like the version that recordConsent stores in ConsentStatus.
     */
    @SerializedName("latest_version")
    private long latestVersion;
    /**
     * checkRequiredConsents only tests terms that have this flag set.
     */
    @SerializedName("required")
    private boolean required;
    @SerializedName("show_checkbox")
    private boolean showCheckbox;
    @SerializedName("summary")
    private String summary;
    @SerializedName("terms")
    private List<Object> terms;
    @SerializedName("title")
    private String title;

    public final String getCheckboxText() {
        return this.checkboxText;
    }

    public final List<String> getCheckboxTextLinks() {
        return this.checkboxTextLinks;
    }

    public final int getGroupId() {
        return this.groupId;
    }

    public final long getLatestVersion() {
        return this.latestVersion;
    }

    public final boolean isDefaultChecked() {
        return this.defaultChecked;
    }

    public final boolean isRequired() {
        return this.required;
    }

    public final boolean isShowCheckbox() {
        return this.showCheckbox;
    }
}
