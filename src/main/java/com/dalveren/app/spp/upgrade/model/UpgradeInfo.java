/*
 * A Gson-mapped model of the upgrade check result. Its fields bind to the JSON keys named in
 * @SerializedName and are read through getters only.
 */
package com.dalveren.app.spp.upgrade.model;

import com.google.gson.annotations.SerializedName;

public final class UpgradeInfo {
    @SerializedName("content")
    private String content;
    @SerializedName("mandatory")
    private boolean mandatory;
    @SerializedName("need_to_upgrade")
    private boolean needToUpgrade;
    @SerializedName("title")
    private String title;

    public final String getContent() {
        return this.content;
    }

    public final boolean getMandatory() {
        return this.mandatory;
    }

    public final boolean getNeedToUpgrade() {
        return this.needToUpgrade;
    }

    public final String getTitle() {
        return this.title;
    }
}
