package com.dalveren.shopeetracker.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The "info" object of a v3 tracking record, under the keys that V3Formatter reads: what was done,
 * on which page, section and target, the usage id, and the event's data.
 */
public class InfoV3 {

    @SerializedName("operation")
    public String operation;

    @SerializedName("page_type")
    public String pageType;

    @SerializedName("page_section")
    public String pageSection;

    @SerializedName("target_type")
    public String targetType;

    @SerializedName("usage_id")
    public int usageId;

    @SerializedName("data")
    public JsonObject data;

    public InfoV3(String operation, String pageType, String pageSection, String targetType, int usageId,
            JsonObject data) {
        this.operation = operation;
        this.pageType = pageType;
        this.pageSection = pageSection;
        this.targetType = targetType;
        this.usageId = usageId;
        this.data = data;
    }
}
