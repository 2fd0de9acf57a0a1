/*
 * Gson-mapped description of one consent group read from JSON. It carries the group id, its latest
 * version, the checkbox and summary texts with their links, the terms, and flags that say whether
 * the group is required, shown with a checkbox and checked by default. Fields are filled only by
 * deserialization, and the getters are read-only.
 */
package com.renreren.login.v2.consentflow.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ConsentGroup {

    @SerializedName("checkbox_text")
    private String checkboxText;

    @SerializedName("checkbox_text_links")
    private List<String> checkboxTextLinks;

    @SerializedName("default_checked")
    private boolean defaultChecked;

    /**
     * This id is the key ConsentState uses to look up the group's recorded ConsentStatus.
     */
    @SerializedName("group_id")
    private int groupId;

    @SerializedName("language")
    private String language;

    /**
     * A long, the same type as the version stored in ConsentStatus.
     */
    @SerializedName("latest_version")
    private long latestVersion;

    /**
     * Only groups with this flag set are checked by areRequiredGroupsAccepted.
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
