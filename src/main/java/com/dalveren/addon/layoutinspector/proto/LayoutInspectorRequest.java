/*
 * Parses a layout inspection request from JSON; the flag is a boxed Boolean, so a missing key
 * leaves it null and readers must check before unboxing.
 */
package com.dalveren.addon.layoutinspector.proto;

import com.google.gson.annotations.SerializedName;

public final class LayoutInspectorRequest  {
    @SerializedName("shouldReturnLayoutResult")
    private Boolean shouldReturnLayoutResult;

    @SerializedName("fileName")
    private String fileName;

    public final Boolean getShouldReturnLayoutResult() {
        return this.shouldReturnLayoutResult;
    }
}
