/*
 * Gson-mapped model holding a single flag from the "report_no_fatal_log" JSON field, which stays
 * true when the field is absent; the flag is exposed only through the getter and toString.
 */
package com.dalveren.sz.endpoint.endpointservice.config.model;

import text.AppHelper;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.Invoker;

@Keep
public class EndpointConfigModel implements Serializable {
    @SerializedName("report_no_fatal_log")
    private boolean reportNoFatalLog = true;

    @Override
    public String toString() {
        StringBuilder sb = Invoker.toStringBuilder("EndpointConfigModel{reportNoFatalLog=");
        return AppHelper.appendBooleanChar(sb, reportNoFatalLog, '}');
    }

    public boolean getReportNoFatalLog() {
        return this.reportNoFatalLog;
    }
}
