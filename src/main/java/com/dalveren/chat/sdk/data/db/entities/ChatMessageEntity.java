package com.dalveren.chat.sdk.data.db.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dalveren.chat.sdk.data.proto.ChatMsgOpt;

/**
 * ORMLite row in table sp_biz_chat_message. Changing any columnName breaks reading existing rows.
 */
@DatabaseTable(tableName = "sp_biz_chat_message")
public final class ChatMessageEntity {

  @DatabaseField(columnName = "biz_id")
  private int bizId;

  @DatabaseField(columnName = "chat_msg_json")
  private String chatMsgJson;

  @DatabaseField(columnName = "content", dataType = DataType.BYTE_ARRAY)
  private byte[] content;

  /**
   * Indexed, so queries by conversation avoid a full scan.
   */
  @DatabaseField(columnName = "conv_id", index = true)
  private long convId;

  /**
   * The preview is stored as bytes here, separate from the text column custom_preview_text below.
   * Both columns stay in the schema.
   */
  @DatabaseField(columnName = "custom_preview_text_2", dataType = DataType.BYTE_ARRAY)
  private byte[] customPreviewText;

  @DatabaseField(columnName = "custom_preview_text", defaultValue = "")
  private String customPreviewTextDeprecated;

  @DatabaseField(columnName = "entry_point")
  private int entryPoint;

  @DatabaseField(columnName = "errorContent")
  private String errorContent;

  @DatabaseField(columnName = "fromUser")
  private long fromUser;

  /**
   * Database-generated row key. It is separate from messageId, which is stored in chat_message_id.
   */
  @DatabaseField(columnName = "id", generatedId = true)
  private long id;

  @DatabaseField(columnName = "label_type")
  private int labelType;

  /**
   * Indexed, so lookups by message id avoid a full scan.
   */
  @DatabaseField(columnName = "chat_message_id", index = true)
  private long messageId;

  @DatabaseField(columnName = "opt")
  private int opt;

  @DatabaseField(columnName = "orderId")
  private String orderId;

  @DatabaseField(columnName = "dre_render_data")
  private String renderCacheData;

  @DatabaseField(columnName = "dre_node_id")
  private String renderNodeId;

  @DatabaseField(columnName = "requestId")
  private String requestId;

  @DatabaseField(columnName = "scam_option")
  private int scamOption;

  @DatabaseField(columnName = "status")
  private int status;

  @DatabaseField(columnName = "timestamp")
  private int timestamp;

  @DatabaseField(columnName = "type")
  private int type;

  @DatabaseField(columnName = "unsupported_info", dataType = DataType.BYTE_ARRAY)
  private byte[] unsupportedInfo;

  @DatabaseField(columnName = "view_height")
  private int viewHeight;

  @DatabaseField(columnName = "view_width")
  private int viewWidth;

  @DatabaseField(columnName = "warning_tip_types")
  private long warningTipType;

  public ChatMessageEntity() {
  }


  /**
   * Sets the sender to -1, not to the field default of 0.
   */
  public final void resetFromUser() {
    this.fromUser = -1L;
  }

  public final void setFromUser(long j) {
    this.fromUser = j;
  }

  public final void setOrderId(String str) {
    this.orderId = str;
  }

  public final String getOrderId() {
    return this.orderId;
  }

  public final void setRenderCacheData(String str) {
    this.renderCacheData = str;
  }

  public final String getRenderCacheData() {
    return this.renderCacheData;
  }

  public final void setRenderNodeId(String str) {
    this.renderNodeId = str;
  }

  public final String getRenderNodeId() {
    return this.renderNodeId;
  }

  public final void setRequestId(String str) {
    this.requestId = str;
  }

  public final void setScamOption(int i) {
    this.scamOption = i;
  }

  public final void setStatus(int i) {
    this.status = i;
  }

  public final void setTimestamp(int i) {
    this.timestamp = i;
  }

  /**
   * Sets type back to 0, the same as the field default.
   */
  public final void resetType() {
    this.type = 0;
  }

  public final void setType(int i) {
    this.type = i;
  }

  public final void setViewHeight(int i) {
    this.viewHeight = i;
  }

  public final void setViewWidth(int i) {
    this.viewWidth = i;
  }

  public final int getBizId() {
    return this.bizId;
  }

  public final long getConvId() {
    return this.convId;
  }

  public final String getCustomPreviewTextDeprecated() {
    return this.customPreviewTextDeprecated;
  }

  public final int getEntryPoint() {
    return this.entryPoint;
  }

  public final String getErrorContent() {
    return this.errorContent;
  }

  public final long getFromUser() {
    return this.fromUser;
  }

  public final int getLabelType() {
    return this.labelType;
  }

  public final long getMessageId() {
    return this.messageId;
  }

  public final int getOpt() {
    return this.opt;
  }

  public final String getRequestId() {
    return this.requestId;
  }

  public final int getScamOption() {
    return this.scamOption;
  }

  public final int getStatus() {
    return this.status;
  }

  public final int getTimestamp() {
    return this.timestamp;
  }

  public final int getType() {
    return this.type;
  }

  public final byte[] getUnsupportedInfo() {
    return this.unsupportedInfo;
  }

  public final long getWarningTipType() {
    return this.warningTipType;
  }

  public final boolean isAntiScamSafetyWarning() {
    int i = this.opt;
    // A negative opt never matches, even with the flag bit set. For example, opt = -1 returns
    // false.
    return i >= 0 && (i & ChatMsgOpt.MSG_OPT_ANTI_SCAM_SAFETY_WARNING.getValue()) != 0;
  }

  public final boolean isCleared() {
    int i = this.opt;
    // Same guard as above: only a non-negative opt with the cleared bit set returns true.
    return i >= 0 && (i & ChatMsgOpt.MSG_OPT_CLEARED.getValue()) != 0;
  }

  // Bit 1 of scamOption.
  public final boolean isScamLevelHigh() {
    // The shift moves bit 1 to the lowest place. scamOption 2 or 3 gives true, and 1 gives false.
    return ((this.scamOption >> 1) & 1) == 1;
  }

  // Bit 0 of scamOption.
  public final boolean isScamFlagSet() {
    // scamOption 1 or 3 gives true, and 2 gives false. Higher bits are ignored.
    return (this.scamOption & 1) == 1;
  }

  public final void setBizId(int i) {
    this.bizId = i;
  }

  public final void setConvId(long j) {
    this.convId = j;
  }

  public final void setEntryPoint(int i) {
    this.entryPoint = i;
  }

  /**
   * Returns the stored array itself, so changes made by the caller alter the entity.
   */
  public final byte[] getContent() {
    return this.content;
  }

  /**
   * Keeps the caller's array without copying it.
   */
  public final void setContent(byte[] bArr) {
    this.content = bArr;
  }

  public final byte[] getCustomPreviewText() {
    return this.customPreviewText;
  }
}
