package com.dalveren.protocol.shop;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The extra account information that a login response carries in acc.extinfo (Wire bytes):
 * holiday mode, wallet access, feed and live standing, the BA check status, the nickname and whether
 * the account is hidden from contacts (set through SetUserInfo.extinfo). guess: tag numbers.
 */
public final class AccountExtInfo extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.BOOL)
  public final Boolean holiday_mode_on;

  @ProtoField(tag = 2, type = Message.Datatype.INT32)
  public final Integer holiday_mode_mtime;

  @ProtoField(tag = 3)
  public final AccountAccess access;

  @ProtoField(tag = 4, type = Message.Datatype.INT32)
  public final Integer ba_check_status;

  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public final String nickname;

  @ProtoField(tag = 6)
  public final FeedAccountInfo feed_account_info;

  @ProtoField(tag = 7)
  public final LiveAccountInfo live_account_info;

  @ProtoField(tag = 8, type = Message.Datatype.BOOL)
  public final Boolean hide_from_contact;

  private AccountExtInfo(AccountExtInfo.Builder builder) {
    this(builder.holiday_mode_on, builder.holiday_mode_mtime, builder.access, builder.ba_check_status, builder.nickname, builder.feed_account_info, builder.live_account_info, builder.hide_from_contact);
    setBuilder(builder);
  }

  public AccountExtInfo(Boolean holiday_mode_on, Integer holiday_mode_mtime, AccountAccess access, Integer ba_check_status, String nickname, FeedAccountInfo feed_account_info, LiveAccountInfo live_account_info, Boolean hide_from_contact) {
    this.hide_from_contact = hide_from_contact;
    this.holiday_mode_on = holiday_mode_on;
    this.holiday_mode_mtime = holiday_mode_mtime;
    this.access = access;
    this.ba_check_status = ba_check_status;
    this.nickname = nickname;
    this.feed_account_info = feed_account_info;
    this.live_account_info = live_account_info;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof AccountExtInfo)) return false;
    AccountExtInfo o = (AccountExtInfo) obj;
    return equals(holiday_mode_on, o.holiday_mode_on)
        && equals(holiday_mode_mtime, o.holiday_mode_mtime)
        && equals(access, o.access)
        && equals(ba_check_status, o.ba_check_status)
        && equals(nickname, o.nickname)
        && equals(feed_account_info, o.feed_account_info)
        && equals(live_account_info, o.live_account_info)
        && equals(hide_from_contact, o.hide_from_contact);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (holiday_mode_on != null ? holiday_mode_on.hashCode() : 0);
      result = result * 37 + (holiday_mode_mtime != null ? holiday_mode_mtime.hashCode() : 0);
      result = result * 37 + (access != null ? access.hashCode() : 0);
      result = result * 37 + (ba_check_status != null ? ba_check_status.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (feed_account_info != null ? feed_account_info.hashCode() : 0);
      result = result * 37 + (live_account_info != null ? live_account_info.hashCode() : 0);
      result = result * 37 + (hide_from_contact != null ? hide_from_contact.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<AccountExtInfo> {

    public Boolean holiday_mode_on;

    public Integer holiday_mode_mtime;

    public AccountAccess access;

    public Integer ba_check_status;

    public String nickname;

    public FeedAccountInfo feed_account_info;

    public LiveAccountInfo live_account_info;

    public Boolean hide_from_contact;

    public Builder() {
    }

    public Builder(AccountExtInfo message) {
      super(message);
      if (message == null) return;
      this.holiday_mode_on = message.holiday_mode_on;
      this.holiday_mode_mtime = message.holiday_mode_mtime;
      this.access = message.access;
      this.ba_check_status = message.ba_check_status;
      this.nickname = message.nickname;
      this.feed_account_info = message.feed_account_info;
      this.live_account_info = message.live_account_info;
      this.hide_from_contact = message.hide_from_contact;
    }

    public AccountExtInfo.Builder holiday_mode_on(Boolean holiday_mode_on) {
      this.holiday_mode_on = holiday_mode_on;
      return this;
    }

    public AccountExtInfo.Builder holiday_mode_mtime(Integer holiday_mode_mtime) {
      this.holiday_mode_mtime = holiday_mode_mtime;
      return this;
    }

    public AccountExtInfo.Builder access(AccountAccess access) {
      this.access = access;
      return this;
    }

    public AccountExtInfo.Builder ba_check_status(Integer ba_check_status) {
      this.ba_check_status = ba_check_status;
      return this;
    }

    public AccountExtInfo.Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public AccountExtInfo.Builder feed_account_info(FeedAccountInfo feed_account_info) {
      this.feed_account_info = feed_account_info;
      return this;
    }

    public AccountExtInfo.Builder live_account_info(LiveAccountInfo live_account_info) {
      this.live_account_info = live_account_info;
      return this;
    }

    public AccountExtInfo.Builder hide_from_contact(Boolean hide_from_contact) {
      this.hide_from_contact = hide_from_contact;
      return this;
    }

    @Override
    public AccountExtInfo build() {
      return new AccountExtInfo(this);
    }
  }
}
