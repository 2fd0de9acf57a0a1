package com.dalveren.protocol.shop;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The wallet and selling settings in an account's AccountExtInfo. guess: the name and tag numbers.
 */
public final class AccountAccess extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.INT32)
  public final Integer wallet_setting;

  @ProtoField(tag = 2, type = Message.Datatype.INT32)
  public final Integer wallet_provider;

  @ProtoField(tag = 3, type = Message.Datatype.INT32)
  public final Integer seller_wholesale_setting;

  @ProtoField(tag = 4, type = Message.Datatype.BOOL)
  public final Boolean auto_translation_enabled;

  private AccountAccess(AccountAccess.Builder builder) {
    this(builder.wallet_setting, builder.wallet_provider, builder.seller_wholesale_setting, builder.auto_translation_enabled);
    setBuilder(builder);
  }

  public AccountAccess(Integer wallet_setting, Integer wallet_provider, Integer seller_wholesale_setting, Boolean auto_translation_enabled) {
    this.wallet_setting = wallet_setting;
    this.wallet_provider = wallet_provider;
    this.seller_wholesale_setting = seller_wholesale_setting;
    this.auto_translation_enabled = auto_translation_enabled;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof AccountAccess)) return false;
    AccountAccess o = (AccountAccess) obj;
    return equals(wallet_setting, o.wallet_setting)
        && equals(wallet_provider, o.wallet_provider)
        && equals(seller_wholesale_setting, o.seller_wholesale_setting)
        && equals(auto_translation_enabled, o.auto_translation_enabled);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (wallet_setting != null ? wallet_setting.hashCode() : 0);
      result = result * 37 + (wallet_provider != null ? wallet_provider.hashCode() : 0);
      result = result * 37 + (seller_wholesale_setting != null ? seller_wholesale_setting.hashCode() : 0);
      result = result * 37 + (auto_translation_enabled != null ? auto_translation_enabled.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<AccountAccess> {

    public Integer wallet_setting;

    public Integer wallet_provider;

    public Integer seller_wholesale_setting;

    public Boolean auto_translation_enabled;

    public Builder() {
    }

    public Builder(AccountAccess message) {
      super(message);
      if (message == null) return;
      this.wallet_setting = message.wallet_setting;
      this.wallet_provider = message.wallet_provider;
      this.seller_wholesale_setting = message.seller_wholesale_setting;
      this.auto_translation_enabled = message.auto_translation_enabled;
    }

    public AccountAccess.Builder wallet_setting(Integer wallet_setting) {
      this.wallet_setting = wallet_setting;
      return this;
    }

    public AccountAccess.Builder wallet_provider(Integer wallet_provider) {
      this.wallet_provider = wallet_provider;
      return this;
    }

    public AccountAccess.Builder seller_wholesale_setting(Integer seller_wholesale_setting) {
      this.seller_wholesale_setting = seller_wholesale_setting;
      return this;
    }

    public AccountAccess.Builder auto_translation_enabled(Boolean auto_translation_enabled) {
      this.auto_translation_enabled = auto_translation_enabled;
      return this;
    }

    @Override
    public AccountAccess build() {
      return new AccountAccess(this);
    }
  }
}
