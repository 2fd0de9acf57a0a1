package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/**
 * Asks whether an account exists for a phone number or an email (and whether it has a password), sent by AccountExistRequest.
 * Every field may be null.
 */
public final class AccountExist extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String requestid;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String phone;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String email;

  @ProtoField(tag = 4, type = Message.Datatype.BYTES)
  public final ByteString deviceid;

  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public final String country;

  @ProtoField(tag = 6, type = Message.Datatype.BOOL)
  public final Boolean check_has_pwd;

  @ProtoField(tag = 7, type = Message.Datatype.INT32)
  public final Integer scenario;

  private AccountExist(AccountExist.Builder builder) {
    this(builder.requestid, builder.phone, builder.email, builder.deviceid, builder.country, builder.check_has_pwd, builder.scenario);
    setBuilder(builder);
  }

  public AccountExist(String requestid, String phone, String email, ByteString deviceid, String country, Boolean check_has_pwd, Integer scenario) {
    this.requestid = requestid;
    this.phone = phone;
    this.email = email;
    this.deviceid = deviceid;
    this.country = country;
    this.check_has_pwd = check_has_pwd;
    this.scenario = scenario;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof AccountExist)) return false;
    AccountExist o = (AccountExist) obj;
    return equals(requestid, o.requestid)
        && equals(phone, o.phone)
        && equals(email, o.email)
        && equals(deviceid, o.deviceid)
        && equals(country, o.country)
        && equals(check_has_pwd, o.check_has_pwd)
        && equals(scenario, o.scenario);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (requestid != null ? requestid.hashCode() : 0);
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      result = result * 37 + (email != null ? email.hashCode() : 0);
      result = result * 37 + (deviceid != null ? deviceid.hashCode() : 0);
      result = result * 37 + (country != null ? country.hashCode() : 0);
      result = result * 37 + (check_has_pwd != null ? check_has_pwd.hashCode() : 0);
      result = result * 37 + (scenario != null ? scenario.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<AccountExist> {

    public String requestid;

    public String phone;

    public String email;

    public ByteString deviceid;

    public String country;

    public Boolean check_has_pwd;

    public Integer scenario;

    public Builder() {
    }

    public Builder(AccountExist message) {
      super(message);
      if (message == null) return;
      this.requestid = message.requestid;
      this.phone = message.phone;
      this.email = message.email;
      this.deviceid = message.deviceid;
      this.country = message.country;
      this.check_has_pwd = message.check_has_pwd;
      this.scenario = message.scenario;
    }

    public AccountExist.Builder requestid(String requestid) {
      this.requestid = requestid;
      return this;
    }

    public AccountExist.Builder phone(String phone) {
      this.phone = phone;
      return this;
    }

    public AccountExist.Builder email(String email) {
      this.email = email;
      return this;
    }

    public AccountExist.Builder deviceid(ByteString deviceid) {
      this.deviceid = deviceid;
      return this;
    }

    public AccountExist.Builder country(String country) {
      this.country = country;
      return this;
    }

    public AccountExist.Builder check_has_pwd(Boolean check_has_pwd) {
      this.check_has_pwd = check_has_pwd;
      return this;
    }

    public AccountExist.Builder scenario(Integer scenario) {
      this.scenario = scenario;
      return this;
    }

    @Override
    public AccountExist build() {
      return new AccountExist(this);
    }
  }
}
