package com.dalveren.protocol.action;

import java.util.List;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request for the infos of the users named by id, sent by GetUserInfoRequest.
 * Every field may be null.
 */
public final class GetUserInfo extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String requestid;

  @ProtoField(tag = 2, type = Message.Datatype.INT64, label = Message.Label.REPEATED)
  public final List<Long> userid;

  private GetUserInfo(GetUserInfo.Builder builder) {
    this(builder.requestid, builder.userid);
    setBuilder(builder);
  }

  public GetUserInfo(String requestid, List<Long> userid) {
    this.requestid = requestid;
    this.userid = immutableCopyOf(userid);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof GetUserInfo)) return false;
    GetUserInfo o = (GetUserInfo) obj;
    return equals(requestid, o.requestid)
        && equals(userid, o.userid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (requestid != null ? requestid.hashCode() : 0);
      result = result * 37 + (userid != null ? userid.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GetUserInfo> {

    public String requestid;

    public List<Long> userid;

    public Builder() {
    }

    public Builder(GetUserInfo message) {
      super(message);
      if (message == null) return;
      this.requestid = message.requestid;
      this.userid = copyOf(message.userid);
    }

    public GetUserInfo.Builder requestid(String requestid) {
      this.requestid = requestid;
      return this;
    }

    public GetUserInfo.Builder userid(List<Long> userid) {
      this.userid = checkForNulls(userid);
      return this;
    }

    @Override
    public GetUserInfo build() {
      return new GetUserInfo(this);
    }
  }
}
