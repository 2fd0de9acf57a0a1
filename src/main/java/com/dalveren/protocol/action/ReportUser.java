package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Report of a user to the core server (command 26), sent by ReportUserRequest with the reason given.
 * Every field may be null. guess: tag numbers.
 */
public final class ReportUser extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String requestid;

  @ProtoField(tag = 2, type = Message.Datatype.INT64)
  public final Long userid;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String reason;

  private ReportUser(ReportUser.Builder builder) {
    this(builder.requestid, builder.userid, builder.reason);
    setBuilder(builder);
  }

  public ReportUser(String requestid, Long userid, String reason) {
    this.requestid = requestid;
    this.userid = userid;
    this.reason = reason;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof ReportUser)) return false;
    ReportUser o = (ReportUser) obj;
    return equals(requestid, o.requestid)
        && equals(userid, o.userid)
        && equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (requestid != null ? requestid.hashCode() : 0);
      result = result * 37 + (userid != null ? userid.hashCode() : 0);
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ReportUser> {

    public String requestid;

    public Long userid;

    public String reason;

    public Builder() {
    }

    public Builder(ReportUser message) {
      super(message);
      if (message == null) return;
      this.requestid = message.requestid;
      this.userid = message.userid;
      this.reason = message.reason;
    }

    public ReportUser.Builder requestid(String requestid) {
      this.requestid = requestid;
      return this;
    }

    public ReportUser.Builder userid(Long userid) {
      this.userid = userid;
      return this;
    }

    public ReportUser.Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    @Override
    public ReportUser build() {
      return new ReportUser(this);
    }
  }
}
