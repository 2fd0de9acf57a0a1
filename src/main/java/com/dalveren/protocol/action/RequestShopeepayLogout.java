/*
 * Carries an immutable Wire protobuf logout request of four scalar fields, token among them, plus
 * the nested client_identifier and client_version. A request is made either through the Builder's
 * chaining setters and build(), or in one call to the public constructor. equals and hashCode both
 * span all six fields, and after the first call the hash is cached in the field inherited from
 * Message.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RequestShopeepayLogout extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String requestid;

  @ProtoField(tag = 2, type = Message.Datatype.INT64)
  public final Long timestamp;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String country;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String token;

  /**
   * Tags 100 and 101 must not change, because the encoded form names fields by tag, not by Java
   * name.
   */
  @ProtoField(tag = 100)
  public final ClientIdentifier client_identifier;

  @ProtoField(tag = 101)
  public final ClientVersion client_version;

  /**
   * setBuilder runs only after every field has been assigned through the public constructor.
   */
  private RequestShopeepayLogout(RequestShopeepayLogout.Builder builder) {
    this(builder.requestid, builder.timestamp, builder.country, builder.token, builder.client_identifier, builder.client_version);
    setBuilder(builder);
  }

  public RequestShopeepayLogout(String requestid, Long timestamp, String country, String token, ClientIdentifier client_identifier, ClientVersion client_version) {
    this.requestid = requestid;
    this.timestamp = timestamp;
    this.country = country;
    this.token = token;
    this.client_identifier = client_identifier;
    this.client_version = client_version;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof RequestShopeepayLogout)) return false;
    RequestShopeepayLogout o = (RequestShopeepayLogout)obj;
    return equals(requestid, o.requestid)
        && equals(timestamp, o.timestamp)
        && equals(country, o.country)
        && equals(token, o.token)
        && equals(client_identifier, o.client_identifier)
        && equals(client_version, o.client_version);
  }

  @Override
  public int hashCode() {
    // Trace with only token set, to a string whose hash is h: the result is h times 1369 (37 times
    // 37). Each of the two null nested fields after token multiplies by 37 and adds 0, and int
    // arithmetic wraps on overflow.
    int result = hashCode;
    if (result == 0) {
      result = requestid != null ? requestid.hashCode() : 0;
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (country != null ? country.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      result = result * 37 + (client_identifier != null ? client_identifier.hashCode() : 0);
      result = result * 37 + (client_version != null ? client_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<RequestShopeepayLogout> {

    public String requestid;

    public Long timestamp;

    public String country;

    public String token;

    public ClientIdentifier client_identifier;

    public ClientVersion client_version;

    public Builder() {
    }

    /**
     * A null argument yields an empty builder instead of throwing.
     */
    public Builder(RequestShopeepayLogout message) {
      super(message);
      if (message == null) return;
      this.requestid = message.requestid;
      this.timestamp = message.timestamp;
      this.country = message.country;
      this.token = message.token;
      this.client_identifier = message.client_identifier;
      this.client_version = message.client_version;
    }

    public RequestShopeepayLogout.Builder requestid(String requestid) {
      this.requestid = requestid;
      return this;
    }

    public RequestShopeepayLogout.Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public RequestShopeepayLogout.Builder country(String country) {
      this.country = country;
      return this;
    }

    public RequestShopeepayLogout.Builder token(String token) {
      this.token = token;
      return this;
    }

    public RequestShopeepayLogout.Builder client_identifier(ClientIdentifier client_identifier) {
      this.client_identifier = client_identifier;
      return this;
    }

    public RequestShopeepayLogout.Builder client_version(ClientVersion client_version) {
      this.client_version = client_version;
      return this;
    }

    @Override
    public RequestShopeepayLogout build() {
      return new RequestShopeepayLogout(this);
    }
  }
}
