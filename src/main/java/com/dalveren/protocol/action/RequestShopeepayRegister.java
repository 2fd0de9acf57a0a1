/*
 * Carries an immutable Wire protobuf registration request of seven scalar fields, one Long and six
 * strings, plus the nested client_identifier and client_version. Values reach the final fields
 * either through the public constructor or by filling the Builder and calling build(), which goes
 * through the private constructor. equals and hashCode cover all nine fields in declaration order,
 * and after the first call the hash is cached in the field inherited from Message.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RequestShopeepayRegister extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String requestid;

  @ProtoField(tag = 2, type = Message.Datatype.INT64)
  public final Long timestamp;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String country;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String lang;

  /**
   * Field tags jump from 4 to 6, so tag 5 has no field in this class. Renumbering phone would
   * change its encoded form.
   */
  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public final String phone;

  @ProtoField(tag = 7, type = Message.Datatype.STRING)
  public final String otp_seed;

  @ProtoField(tag = 8, type = Message.Datatype.STRING)
  public final String vcode_token;

  @ProtoField(tag = 100)
  public final ClientIdentifier client_identifier;

  @ProtoField(tag = 101)
  public final ClientVersion client_version;

  /**
   * Only build() calls this. All nine fields are set before setBuilder hands the builder to the
   * Wire base class.
   */
  private RequestShopeepayRegister(RequestShopeepayRegister.Builder builder) {
    this(builder.requestid, builder.timestamp, builder.country, builder.lang, builder.phone, builder.otp_seed, builder.vcode_token, builder.client_identifier, builder.client_version);
    setBuilder(builder);
  }

  public RequestShopeepayRegister(String requestid, Long timestamp, String country, String lang, String phone, String otp_seed, String vcode_token, ClientIdentifier client_identifier, ClientVersion client_version) {
    this.requestid = requestid;
    this.timestamp = timestamp;
    this.country = country;
    this.lang = lang;
    this.phone = phone;
    this.otp_seed = otp_seed;
    this.vcode_token = vcode_token;
    this.client_identifier = client_identifier;
    this.client_version = client_version;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof RequestShopeepayRegister)) return false;
    RequestShopeepayRegister o = (RequestShopeepayRegister)obj;
    return equals(requestid, o.requestid)
        && equals(timestamp, o.timestamp)
        && equals(country, o.country)
        && equals(lang, o.lang)
        && equals(phone, o.phone)
        && equals(otp_seed, o.otp_seed)
        && equals(vcode_token, o.vcode_token)
        && equals(client_identifier, o.client_identifier)
        && equals(client_version, o.client_version);
  }

  @Override
  public int hashCode() {
    // With nine fields, the first field's hash is multiplied by 37 eight times, and int arithmetic
    // wraps on overflow, so the result can be large or negative. A result of 0 is never cached and
    // is recomputed each time, as when every field is null.
    int result = hashCode;
    if (result == 0) {
      result = requestid != null ? requestid.hashCode() : 0;
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (country != null ? country.hashCode() : 0);
      result = result * 37 + (lang != null ? lang.hashCode() : 0);
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      result = result * 37 + (otp_seed != null ? otp_seed.hashCode() : 0);
      result = result * 37 + (vcode_token != null ? vcode_token.hashCode() : 0);
      result = result * 37 + (client_identifier != null ? client_identifier.hashCode() : 0);
      result = result * 37 + (client_version != null ? client_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<RequestShopeepayRegister> {

    public String requestid;

    public Long timestamp;

    public String country;

    public String lang;

    public String phone;

    public String otp_seed;

    public String vcode_token;

    public ClientIdentifier client_identifier;

    public ClientVersion client_version;

    public Builder() {
    }

    /**
     * A null message gives a builder with every field null. Otherwise all nine fields are copied,
     * so build() on an untouched copy returns a message equal to the source.
     */
    public Builder(RequestShopeepayRegister message) {
      super(message);
      if (message == null) return;
      this.requestid = message.requestid;
      this.timestamp = message.timestamp;
      this.country = message.country;
      this.lang = message.lang;
      this.phone = message.phone;
      this.otp_seed = message.otp_seed;
      this.vcode_token = message.vcode_token;
      this.client_identifier = message.client_identifier;
      this.client_version = message.client_version;
    }

    public RequestShopeepayRegister.Builder requestid(String requestid) {
      this.requestid = requestid;
      return this;
    }

    public RequestShopeepayRegister.Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public RequestShopeepayRegister.Builder country(String country) {
      this.country = country;
      return this;
    }

    public RequestShopeepayRegister.Builder lang(String lang) {
      this.lang = lang;
      return this;
    }

    public RequestShopeepayRegister.Builder phone(String phone) {
      this.phone = phone;
      return this;
    }

    public RequestShopeepayRegister.Builder otp_seed(String otp_seed) {
      this.otp_seed = otp_seed;
      return this;
    }

    /**
     * Like every setter here, this stores the value as given, null included, and returns this so
     * calls can be chained.
     */
    public RequestShopeepayRegister.Builder vcode_token(String vcode_token) {
      this.vcode_token = vcode_token;
      return this;
    }

    public RequestShopeepayRegister.Builder client_identifier(ClientIdentifier client_identifier) {
      this.client_identifier = client_identifier;
      return this;
    }

    public RequestShopeepayRegister.Builder client_version(ClientVersion client_version) {
      this.client_version = client_version;
      return this;
    }

    @Override
    public RequestShopeepayRegister build() {
      return new RequestShopeepayRegister(this);
    }
  }
}
