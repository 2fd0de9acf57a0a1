/*
 * Maps one participant row of sp_biz_chat_participant through ORMLite; biz_id and participant_id
 * are indexed, and conv_id is not. The deleted and disabled flags have setters both ways, while
 * the remaining boolean flag can only be switched on.
 */
package com.dalveren.chat.sdk.data.db.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sp_biz_chat_participant")
public final class ChatParticipantEntity {

  @DatabaseField(columnName = "avatar")
  private String avatar;

  @DatabaseField(columnName = "biz_id", index = true)
  private int bizId;

  @DatabaseField(columnName = "conv_id")
  private long convId;

  /**
   * Generated on insert and never set here; ParticipantDao's Long key refers to this column.
   */
  @DatabaseField(columnName = "id", generatedId = true)
  private long id;

  @DatabaseField(columnName = "is_deleted")
  private boolean isDeleted;

  @DatabaseField(columnName = "is_disabled")
  private boolean isDisabled;

  @DatabaseField(columnName = "is_shopee_user")
  private boolean isShopeeUser;

  /**
   * Name, avatar and phone are references, so each is null in a new entity until it is set or
   * loaded.
   */
  @DatabaseField(columnName = "name")
  private String name;

  @DatabaseField(columnName = "participant_id", index = true)
  private long participantId;

  @DatabaseField(columnName = "phone")
  private String phone;

  public ChatParticipantEntity() {
    // Both assignments repeat Java's false default; ORMLite replaces them with stored values when
    // it loads a row.
    this.isShopeeUser = false;
    this.isDisabled = false;
  }

  public final String getAvatar() {
    return this.avatar;
  }

  public final String getName() {
    return this.name;
  }

  public final long getParticipantId() {
    return this.participantId;
  }

  public final String getPhone() {
    return this.phone;
  }

  public final boolean isDeleted() {
    return this.isDeleted;
  }

  public final boolean isDisabled() {
    return this.isDisabled;
  }

  public final boolean isShopeeUser() {
    return this.isShopeeUser;
  }

  public final void setAvatar(String str) {
    this.avatar = str;
  }

  public final void setBizId(int i) {
    this.bizId = i;
  }

  public final void setConvId(long j) {
    this.convId = j;
  }

  public final void setDeleted(boolean z) {
    this.isDeleted = z;
  }

  public final void setDisabled(boolean z) {
    this.isDisabled = z;
  }

  public final void setName(String str) {
    this.name = str;
  }

  public final void setParticipantId(long j) {
    this.participantId = j;
  }

  public final void setPhone(String str) {
    this.phone = str;
  }

  /**
   * One-way: sets the flag to true, and no method here sets it back to false.
   */
  public final void markShopeeUser() {
    this.isShopeeUser = true;
  }
}
