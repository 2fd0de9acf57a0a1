/*
 * Gson-mapped page event built from a PageEventBuilder. The constructor copies all seven builder
 * fields, and the event itself has getters only. The builder uses the same SerializedName keys and
 * has setters for data, operation, page section, page type and target type. pageId and usageId
 * have no builder setter, so they stay null unless filled by reflection, as Gson does when it
 * deserializes JSON into the builder.
 */
package com.ixbevo.basesdk.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

public final class PageEvent {
  @SerializedName("pageId")
  private String pageId;
  @SerializedName("pageType")
  private String pageType;
  @SerializedName("pageSection")
  private String pageSection;
  @SerializedName("targetType")
  private String targetType;
  @SerializedName("operation")
  private String operation;
  @SerializedName("data")
  private JsonObject data;
  /**
   * A boxed Integer, so a missing value is null rather than 0.
   */
  @SerializedName("usageId")
  private Integer usageId;

  /**
   * Fields are copied by reference, so the data JsonObject is shared with the builder. Mutating
   * that object later through the builder also changes this event's data.
   */
  public PageEvent(PageEventBuilder builder) {
    pageId = builder.pageId;
    pageType = builder.pageType;
    pageSection = builder.pageSection;
    targetType = builder.targetType;
    operation = builder.operation;
    data = builder.data;
    usageId = builder.usageId;
  }

  public final JsonObject getData() {
    return this.data;
  }

  public final String getOperation() {
    return this.operation;
  }

  public final String getPageId() {
    return this.pageId;
  }

  public final String getPageSection() {
    return this.pageSection;
  }

  public final String getPageType() {
    return this.pageType;
  }

  public final String getTargetType() {
    return this.targetType;
  }

  public final Integer getUsageId() {
    return this.usageId;
  }

  /**
   * Mutable counterpart using the same JSON keys as PageEvent, so the same JSON maps onto either
   * class.
   */
  public static final class PageEventBuilder {
    @SerializedName("pageId")
    private String pageId;
    @SerializedName("pageType")
    private String pageType;
    @SerializedName("pageSection")
    private String pageSection;
    @SerializedName("targetType")
    private String targetType;
    @SerializedName("operation")
    private String operation;
    @SerializedName("data")
    private JsonObject data;
    @SerializedName("usageId")
    private Integer usageId;

    public final JsonObject getData() {
      return this.data;
    }

    public final String getOperation() {
      return this.operation;
    }

    public final String getPageSection() {
      return this.pageSection;
    }

    public final String getPageType() {
      return this.pageType;
    }

    public final String getTargetType() {
      return this.targetType;
    }

    public final void setData(JsonObject data) {
      this.data = data;
    }

    public final void setOperation(String operation) {
      this.operation = operation;
    }

    public final void setPageSection(String pageSection) {
      this.pageSection = pageSection;
    }

    public final void setPageType(String pageType) {
      this.pageType = pageType;
    }

    public final void setTargetType(String targetType) {
      this.targetType = targetType;
    }
  }
}
