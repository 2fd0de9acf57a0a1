package com.dalveren.app.smartlink.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the smart redirection query: the redirections waiting for this user, first one first.
 */
public final class SmartLinkResponse {
    @SerializedName("info_list")
    public List<SmartInfo> infoList;

    @Override
    public String toString() {
        return "SmartLinkResponse(infoList=" + infoList + ')';
    }
}
