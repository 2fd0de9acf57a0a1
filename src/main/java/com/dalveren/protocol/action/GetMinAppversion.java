package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request for the lowest app version the server still accepts sent by GetMinAppVersionRequest: the request id, the country and the machine code.
 * Every field may be null.
 */
public final class GetMinAppversion extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String requestid;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String country;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String machine_code;

  private GetMinAppversion(GetMinAppversion.Builder builder) {
    this(builder.requestid, builder.country, builder.machine_code);
    setBuilder(builder);
  }

  public GetMinAppversion(String requestid, String country, String machine_code) {
    this.requestid = requestid;
    this.country = country;
    this.machine_code = machine_code;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof GetMinAppversion)) return false;
    GetMinAppversion o = (GetMinAppversion) obj;
    return equals(requestid, o.requestid)
        && equals(country, o.country)
        && equals(machine_code, o.machine_code);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (requestid != null ? requestid.hashCode() : 0);
      result = result * 37 + (country != null ? country.hashCode() : 0);
      result = result * 37 + (machine_code != null ? machine_code.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GetMinAppversion> {

    public String requestid;

    public String country;

    public String machine_code;

    public Builder() {
    }

    public Builder(GetMinAppversion message) {
      super(message);
      if (message == null) return;
      this.requestid = message.requestid;
      this.country = message.country;
      this.machine_code = message.machine_code;
    }

    public GetMinAppversion.Builder requestid(String requestid) {
      this.requestid = requestid;
      return this;
    }

    public GetMinAppversion.Builder country(String country) {
      this.country = country;
      return this;
    }

    public GetMinAppversion.Builder machine_code(String machine_code) {
      this.machine_code = machine_code;
      return this;
    }

    @Override
    public GetMinAppversion build() {
      return new GetMinAppversion(this);
    }
  }
}
