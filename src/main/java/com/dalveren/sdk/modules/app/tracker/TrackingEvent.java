package com.dalveren.sdk.modules.app.tracker;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * A typed event handed to {@link ShopeeTrackerModule#logTrackingEvent}; the module logs it as it
 * logs any other event object. Gson writes it in the v3 shape that the tracker's V3Formatter reads
 * ("type", "source", "timestamp" and an "info" object).
 */
public class TrackingEvent {

  @SerializedName("type")
  public final String type;

  @SerializedName("source")
  public final String source;

  @SerializedName("timestamp")
  public final long timestamp;

  @SerializedName("info")
  public final TrackingInfo info;

  public TrackingEvent(Builder builder) {
    this.type = builder.type;
    this.source = builder.source;
    this.timestamp = builder.timestamp;
    this.info = builder.info;
  }

  public final String getType() {
    return type;
  }

  public final String getSource() {
    return source;
  }

  public final long getTimestamp() {
    return timestamp;
  }

  public final TrackingInfo getInfo() {
    return info;
  }

  public static final class Builder {
    private String type;
    private String source;
    private long timestamp;
    private TrackingInfo info;

    public Builder type(String type) {
      this.type = type;
      return this;
    }

    public Builder source(String source) {
      this.source = source;
      return this;
    }

    public Builder timestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder info(TrackingInfo info) {
      this.info = info;
      return this;
    }

    public TrackingEvent build() {
      return new TrackingEvent(this);
    }
  }

  /** What was done ("operation") where (page type, section, target), with its data. */
  public static final class TrackingInfo {

    @SerializedName("operation")
    public final String operation;

    @SerializedName("page_type")
    public final String pageType;

    @SerializedName("page_section")
    public final String pageSection;

    @SerializedName("target_type")
    public final String targetType;

    @SerializedName("data")
    public final JsonObject data;

    /** Left out of the JSON while unset (Gson skips nulls). */
    @SerializedName("usage_id")
    public final Integer usageId;

    public TrackingInfo(Builder builder) {
      this.operation = builder.operation;
      this.pageType = builder.pageType;
      this.pageSection = builder.pageSection;
      this.targetType = builder.targetType;
      this.data = builder.data;
      this.usageId = builder.usageId;
    }

    public static final class Builder {
      private String operation;
      private String pageType;
      private String pageSection;
      private String targetType;
      private JsonObject data;
      private Integer usageId;

      public Builder operation(String operation) {
        this.operation = operation;
        return this;
      }

      public Builder pageType(String pageType) {
        this.pageType = pageType;
        return this;
      }

      public Builder pageSection(String pageSection) {
        this.pageSection = pageSection;
        return this;
      }

      public Builder targetType(String targetType) {
        this.targetType = targetType;
        return this;
      }

      public Builder data(JsonObject data) {
        this.data = data;
        return this;
      }

      public Builder usageId(Integer usageId) {
        this.usageId = usageId;
        return this;
      }

      public TrackingInfo build() {
        return new TrackingInfo(this);
      }
    }
  }
}
