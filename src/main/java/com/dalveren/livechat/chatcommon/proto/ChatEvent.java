/*
 * A Gson-mapped event record with a type, source, timestamp, page id and a nested info object.
 * Both the event and the info are filled in through builders. The nested info uses snake_case JSON
 * keys.
 */
package com.dalveren.livechat.chatcommon.proto;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public final class ChatEvent {
  @SerializedName("type")
  public String type;

  @SerializedName("source")
  public String source;

  @SerializedName("timestamp")
  public long timestamp;

  @SerializedName("pageId")
  public String pageId;

  @SerializedName("info")
  public ChatEventInfo info;

  /**
   * The builder's version goes into type and its platform into source, so by default type is "v3"
   * and source is "android". pageId is always null from this constructor.
   */
  public ChatEvent(ChatEventBuilder builder) {
    type = builder.version;
    source = builder.platform;
    timestamp = builder.timestamp;
    pageId = null;
    info = builder.info;
  }

  /**
   * timestamp defaults to 0 and info to null unless they are set before the builder is passed to
   * the constructor.
   */
  public static final class ChatEventBuilder {
    public String version = "v3";

    public String platform = "android";

    public long timestamp;

    public ChatEventInfo info;

  }

  public static final class ChatEventInfo {
    public ChatEventInfo(ChatEventInfoBuilder builder) {
      pageType = builder.pageType;
      pageSection = builder.pageSection;
      targetType = builder.targetType;
      operation = builder.operation;
      data = builder.data;
      usageId = builder.usageId;
    }

    @SerializedName("page_type")
    public String pageType;

    @SerializedName("page_section")
    public String pageSection;

    @SerializedName("target_type")
    public String targetType;

    @SerializedName("operation")
    public String operation;

    @SerializedName("data")
    public JsonObject data;

    /**
     * Declared as Integer rather than int, so it can be null; default Gson leaves null fields out
     * of its output.
     */
    @SerializedName("usage_id")
    public Integer usageId;

    public static final class ChatEventInfoBuilder {
      public String pageType;

      public String pageSection;

      public String targetType;

      public String operation;

      public JsonObject data;

      public Integer usageId;

    }

  }

}
