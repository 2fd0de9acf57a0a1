/*
 * Carries an immutable Wire protobuf request of six scalar fields plus two nested messages,
 * client_identifier and client_version. Callers either fill a Builder through its chaining setters
 * and call build(), which goes through the private constructor, or pass all eight values to the
 * public constructor. equals and hashCode both cover all eight fields, so equal messages share a
 * hash, and the hash is cached in the field inherited from Message.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RequestShopeepayAuthLogin extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String requestid;

  /**
   * INT64 is a signed protobuf type, so any Long value, negative ones included, encodes and
   * decodes unchanged.
   */
  @ProtoField(tag = 2, type = Message.Datatype.INT64)
  public final Long timestamp;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String country;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String lang;

  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public final String auth_code;

  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public final String auth_client_id;

  /**
   * No type is given, so the annotation's default applies and the field is encoded as a nested
   * message. The logout and register requests use the same tags, 100 and 101.
   */
  @ProtoField(tag = 100)
  public final ClientIdentifier client_identifier;

  @ProtoField(tag = 101)
  public final ClientVersion client_version;

  /**
   * Only build() calls this. The fields are assigned through the public constructor first, and
   * then setBuilder hands the builder to the Wire base class.
   */
  private RequestShopeepayAuthLogin(RequestShopeepayAuthLogin.Builder builder) {
    this(builder.requestid, builder.timestamp, builder.country, builder.lang, builder.auth_code, builder.auth_client_id, builder.client_identifier, builder.client_version);
    setBuilder(builder);
  }

  public RequestShopeepayAuthLogin(String requestid, Long timestamp, String country, String lang, String auth_code, String auth_client_id, ClientIdentifier client_identifier, ClientVersion client_version) {
    this.requestid = requestid;
    this.timestamp = timestamp;
    this.country = country;
    this.lang = lang;
    this.auth_code = auth_code;
    this.auth_client_id = auth_client_id;
    this.client_identifier = client_identifier;
    this.client_version = client_version;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof RequestShopeepayAuthLogin)) return false;
    RequestShopeepayAuthLogin o = (RequestShopeepayAuthLogin)obj;
    // The two nested messages are compared through their own equals implementations, and all other
    // fields are compared null-safely through the helper Message provides.
    return equals(requestid, o.requestid)
        && equals(timestamp, o.timestamp)
        && equals(country, o.country)
        && equals(lang, o.lang)
        && equals(auth_code, o.auth_code)
        && equals(auth_client_id, o.auth_client_id)
        && equals(client_identifier, o.client_identifier)
        && equals(client_version, o.client_version);
  }

  @Override
  public int hashCode() {
    // A cached 0 means not yet computed, so a message whose hash is 0, such as one with all eight
    // fields null, is recomputed on every call. Each step multiplies the running value by 37
    // before adding the next field's hash, so field order changes the result.
    int result = hashCode;
    if (result == 0) {
      result = requestid != null ? requestid.hashCode() : 0;
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (country != null ? country.hashCode() : 0);
      result = result * 37 + (lang != null ? lang.hashCode() : 0);
      result = result * 37 + (auth_code != null ? auth_code.hashCode() : 0);
      result = result * 37 + (auth_client_id != null ? auth_client_id.hashCode() : 0);
      result = result * 37 + (client_identifier != null ? client_identifier.hashCode() : 0);
      result = result * 37 + (client_version != null ? client_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<RequestShopeepayAuthLogin> {

    public String requestid;

    public Long timestamp;

    public String country;

    public String lang;

    public String auth_code;

    public String auth_client_id;

    public ClientIdentifier client_identifier;

    public ClientVersion client_version;

    public Builder() {
    }

    /**
     * A null message leaves every field null. Otherwise all eight fields are copied, so a caller
     * can change one, such as auth_code, and build a new request without touching the original.
     */
    public Builder(RequestShopeepayAuthLogin message) {
      super(message);
      if (message == null) return;
      this.requestid = message.requestid;
      this.timestamp = message.timestamp;
      this.country = message.country;
      this.lang = message.lang;
      this.auth_code = message.auth_code;
      this.auth_client_id = message.auth_client_id;
      this.client_identifier = message.client_identifier;
      this.client_version = message.client_version;
    }

    public RequestShopeepayAuthLogin.Builder requestid(String requestid) {
      this.requestid = requestid;
      return this;
    }

    public RequestShopeepayAuthLogin.Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public RequestShopeepayAuthLogin.Builder country(String country) {
      this.country = country;
      return this;
    }

    public RequestShopeepayAuthLogin.Builder lang(String lang) {
      this.lang = lang;
      return this;
    }

    public RequestShopeepayAuthLogin.Builder auth_code(String auth_code) {
      this.auth_code = auth_code;
      return this;
    }

    public RequestShopeepayAuthLogin.Builder auth_client_id(String auth_client_id) {
      this.auth_client_id = auth_client_id;
      return this;
    }

    public RequestShopeepayAuthLogin.Builder client_identifier(ClientIdentifier client_identifier) {
      this.client_identifier = client_identifier;
      return this;
    }

    public RequestShopeepayAuthLogin.Builder client_version(ClientVersion client_version) {
      this.client_version = client_version;
      return this;
    }

    @Override
    public RequestShopeepayAuthLogin build() {
      return new RequestShopeepayAuthLogin(this);
    }
  }
}
