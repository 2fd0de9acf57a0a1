/*
 * Holds the remote config for Firebase reporting, which Gson maps from the JSON keys enable,
 * firebaseReportRate and whiteList. The field initializers give disabled, a rate of 5 and an empty
 * list when a key is absent.
 */
package com.dalveren.app.data.firebasereport;

import text.AppCallbacks;
import unnamed.StringBuilders;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseReportCcmsData {
    @SerializedName("enable")
    public boolean enabled = false;
    @SerializedName("firebaseReportRate")
    public int firebaseReportRate = 5;
    @SerializedName("whiteList")
    public List<String> whiteList = new ArrayList();

    @Override
    public final String toString() {
        // Labels follow the JSON key names, so the enabled field prints as enable.
        StringBuilder builder = StringBuilders.create("FirebaseReportCcmsData{enable=");
        builder.append(this.enabled);
        builder.append(", firebaseReportRate=");
        builder.append(this.firebaseReportRate);
        builder.append(", whiteList=");
        return AppCallbacks.appendListAndBuild(builder, this.whiteList, '}');
    }
}
