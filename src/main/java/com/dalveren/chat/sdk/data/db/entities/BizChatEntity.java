/*
 * Maps one row of the sp_biz_chat table through ORMLite: each annotated field is a column that the
 * library reads and writes through reflection, which is why a public no-argument constructor is
 * present. The Long key used by BizChatDao is the generated id column. Setters and getters only
 * copy values; nothing here checks or derives them. The columnName strings, not the field names,
 * tie the class to existing tables, so a column can be renamed only together with the stored
 * schema.
 */
package com.dalveren.chat.sdk.data.db.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sp_biz_chat")
public final class BizChatEntity {

  /**
   * Held as int while biz_user_id is long; the same biz_id column name is also used in the message
   * and participant tables.
   */
  @DatabaseField(columnName = "biz_id")
  private int bizId;

  @DatabaseField(columnName = "biz_user_id")
  private long bizUserId;

  /**
   * Stored as a raw byte blob through DataType.BYTE_ARRAY.
   */
  @DatabaseField(columnName = "biz_data", dataType = DataType.BYTE_ARRAY)
  private byte[] bizData;

  /**
   * Indexed so that lookups by conversation id avoid a full table scan; the id column below, not
   * this one, is the DAO's key.
   */
  @DatabaseField(columnName = "conv_id", index = true)
  private long convId;

  @DatabaseField(columnName = "create_time")
  private long createTime;

  /**
   * Filled by the database when ORMLite creates the row; since there is no setter, a new entity
   * keeps 0 until then.
   */
  @DatabaseField(columnName = "id", generatedId = true)
  private long id;

  /**
   * The initializer gives new entities true; for loaded rows, ORMLite overwrites it with the
   * stored value after construction.
   */
  @DatabaseField(columnName = "is_chat_list_supported")
  private boolean isChatListSupported = true;

  @DatabaseField(columnName = "is_mute")
  private boolean isMute;

  @DatabaseField(columnName = "read_only")
  private boolean isReadOnly;

  @DatabaseField(columnName = "stickToTop")
  private boolean isStickToTop;

  @DatabaseField(columnName = "last_clear_time")
  private long lastClearTime;

  @DatabaseField(columnName = "last_msg_id")
  private long lastMsgId;

  /**
   * The only String column here, so it is null in a new entity rather than 0 or false.
   */
  @DatabaseField(columnName = "last_msg_request_id")
  private String lastMsgReqId;

  /**
   * This and the last_msg_time and last_start_timestamp columns are held as int, while
   * create_time, update_time and last_clear_time are long, so the setters for these three take
   * int.
   */
  @DatabaseField(columnName = "last_msg_request_time")
  private int lastMsgReqTime;

  @DatabaseField(columnName = "last_msg_time")
  private int lastMsgTime;

  @DatabaseField(columnName = "last_read_msg_id")
  private long lastReadMsgId;

  @DatabaseField(columnName = "last_start_timestamp")
  private int lastStartTimestamp;

  @DatabaseField(columnName = "level")
  private int level;

  @DatabaseField(columnName = "msg_duration")
  private int msgDuration;

  /**
   * Both opposite ids are plain longs set by the caller; nothing here keeps them ordered against
   * last_read_msg_id.
   */
  @DatabaseField(columnName = "opposite_last_deliver_msg_id")
  private long oppositeLastDeliverMsgId;

  @DatabaseField(columnName = "opposite_last_read_msg_id")
  private long oppositeLastReadMsgId;

  @DatabaseField(columnName = "oppositeUserRole")
  private int oppositeUserRole;

  /**
   * A separate column from stickToTop; getPinned reads only this one.
   */
  @DatabaseField(columnName = "pinned")
  private boolean pinned;

  @DatabaseField(columnName = "shopee_user_id")
  private long shopeeUserId;

  /**
   * Set as a whole value with no increment helper, so callers compute the new count themselves.
   */
  @DatabaseField(columnName = "unread_count")
  private int unreadCount;

  @DatabaseField(columnName = "update_time")
  private long updateTime;

  @DatabaseField(columnName = "user_id")
  private long userId;

  @DatabaseField(columnName = "userRole")
  private int userRole;

  public BizChatEntity() {
  }


  public final void setMsgDuration(int i) {
    this.msgDuration = i;
  }

  public final void setMute(boolean z) {
    this.isMute = z;
  }

  public final void setOppositeLastDeliverMsgId(long j) {
    this.oppositeLastDeliverMsgId = j;
  }

  public final void setOppositeLastReadMsgId(long j) {
    this.oppositeLastReadMsgId = j;
  }

  public final void setOppositeUserRole(int i) {
    this.oppositeUserRole = i;
  }

  public final void setPinned(boolean z) {
    this.pinned = z;
  }

  public final void setReadOnly(boolean z) {
    this.isReadOnly = z;
  }

  public final void setShopeeUserId(long j) {
    this.shopeeUserId = j;
  }

  public final void setStickToTop(boolean z) {
    this.isStickToTop = z;
  }

  public final void setUnreadCount(int i) {
    this.unreadCount = i;
  }

  public final void setUpdateTime(long j) {
    this.updateTime = j;
  }

  public final void setUserId(long j) {
    this.userId = j;
  }

  public final void setUserRole(int i) {
    this.userRole = i;
  }

  public final int getBizId() {
    return this.bizId;
  }

  public final long getBizUserId() {
    return this.bizUserId;
  }

  public final long getConvId() {
    return this.convId;
  }

  public final long getLastClearTime() {
    return this.lastClearTime;
  }

  public final long getLastMsgId() {
    return this.lastMsgId;
  }

  public final int getLastMsgTime() {
    return this.lastMsgTime;
  }

  public final int getLastStartTimestamp() {
    return this.lastStartTimestamp;
  }

  public final int getLevel() {
    return this.level;
  }

  public final int getMsgDuration() {
    return this.msgDuration;
  }

  public final long getOppositeLastDeliverMsgId() {
    return this.oppositeLastDeliverMsgId;
  }

  public final long getOppositeLastReadMsgId() {
    return this.oppositeLastReadMsgId;
  }

  public final long getShopeeUserId() {
    return this.shopeeUserId;
  }

  public final boolean isMute() {
    return this.isMute;
  }

  public final boolean isReadOnly() {
    return this.isReadOnly;
  }

  public final long getUserId() {
    return this.userId;
  }

  public final long getLastReadMsgId() {
    return this.lastReadMsgId;
  }

  public final long getCreateTime() {
    return this.createTime;
  }

  public final long getUpdateTime() {
    return this.updateTime;
  }

  public final int getUnreadCount() {
    return this.unreadCount;
  }

  public final boolean getPinned() {
    return this.pinned;
  }

  public final int getUserRole() {
    return this.userRole;
  }

  public final int getOppositeUserRole() {
    return this.oppositeUserRole;
  }

  public final void setBizId(int i) {
    this.bizId = i;
  }

  public final void setBizUserId(long j) {
    this.bizUserId = j;
  }

  public final void setConvId(long j) {
    this.convId = j;
  }

  public final void setCreateTime(long j) {
    this.createTime = j;
  }

  public final void setLastClearTime(long j) {
    this.lastClearTime = j;
  }

  public final void setLastMsgId(long j) {
    this.lastMsgId = j;
  }

  public final void setLastMsgReqId(String str) {
    this.lastMsgReqId = str;
  }

  public final void setLastMsgReqTime(int i) {
    this.lastMsgReqTime = i;
  }

  public final void setLastMsgTime(int i) {
    this.lastMsgTime = i;
  }

  public final void setLastReadMsgId(long j) {
    this.lastReadMsgId = j;
  }

  public final void setLastStartTimestamp(int i) {
    this.lastStartTimestamp = i;
  }

  public final void setLevel(int i) {
    this.level = i;
  }
}
