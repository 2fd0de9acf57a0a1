/*
 * Request body that DynamicPageLoader.loadPageConfig posts; the SerializedName annotations give
 * Gson snake_case keys, such as page_id for pageId. Every field has a non-null default, so an
 * instance where only setPageId was called, as in initConfig, still carries an empty
 * template_version, an AdditionalInfo of two empty strings, false flags and version code 0.
 */
package com.dalveren.app.dynamic.core;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class DynamicPageInfo {

    @SerializedName("page_id")
    @NotNull
    private String pageId = "";

    /**
     * setAdditionalInfo replaces this whole object, and the getter returns this same instance, so
     * edits made through the getter change this page info.
     */
    @SerializedName("additional_info")
    @NotNull
    private AdditionalInfo additionalInfo = new AdditionalInfo("", "");

    @SerializedName("noti_refresh")
    private boolean notiRefresh;

    @SerializedName("need_new_user_guidance")
    private boolean needNewUserGuidance;

    /**
     * Integer form of the version, kept alongside the string templateVersion; it is 0 when unset.
     */
    @SerializedName("template_version_code")
    private int templateVersionCode;

    @SerializedName("template_version")
    @NotNull
    private String templateVersion = "";

    public final void setAdditionalInfo(@NotNull AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public final void setNeedNewUserGuidance(boolean needNewUserGuidance) {
        this.needNewUserGuidance = needNewUserGuidance;
    }

    public final void setNotiRefresh(boolean notiRefresh) {
        this.notiRefresh = notiRefresh;
    }

    public final void setPageId(@NotNull String pageId) {
        this.pageId = pageId;
    }

    public final void setTemplateVersion(@NotNull String templateVersion) {
        this.templateVersion = templateVersion;
    }

    public final void setTemplateVersionCode(int templateVersionCode) {
        this.templateVersionCode = templateVersionCode;
    }

    @NotNull
    public final String getPageId() {
        return pageId;
    }

    @NotNull
    public final AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public final boolean getNotiRefresh() {
        return notiRefresh;
    }

    public final boolean getNeedNewUserGuidance() {
        return needNewUserGuidance;
    }

    public final int getTemplateVersionCode() {
        return templateVersionCode;
    }

    @NotNull
    public final String getTemplateVersion() {
        return templateVersion;
    }
}
