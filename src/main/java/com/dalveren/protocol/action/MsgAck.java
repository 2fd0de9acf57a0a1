package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Acknowledgement of one chat message (chat id and message id), sent by ChatAckRequest.
 * Every field may be null.
 */
public final class MsgAck extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String requestid;

  @ProtoField(tag = 2, type = Message.Datatype.INT64)
  public final Long chatid;

  @ProtoField(tag = 3, type = Message.Datatype.INT64)
  public final Long msgid;

  private MsgAck(MsgAck.Builder builder) {
    this(builder.requestid, builder.chatid, builder.msgid);
    setBuilder(builder);
  }

  public MsgAck(String requestid, Long chatid, Long msgid) {
    this.requestid = requestid;
    this.chatid = chatid;
    this.msgid = msgid;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof MsgAck)) return false;
    MsgAck o = (MsgAck) obj;
    return equals(requestid, o.requestid)
        && equals(chatid, o.chatid)
        && equals(msgid, o.msgid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (requestid != null ? requestid.hashCode() : 0);
      result = result * 37 + (chatid != null ? chatid.hashCode() : 0);
      result = result * 37 + (msgid != null ? msgid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<MsgAck> {

    public String requestid;

    public Long chatid;

    public Long msgid;

    public Builder() {
    }

    public Builder(MsgAck message) {
      super(message);
      if (message == null) return;
      this.requestid = message.requestid;
      this.chatid = message.chatid;
      this.msgid = message.msgid;
    }

    public MsgAck.Builder requestid(String requestid) {
      this.requestid = requestid;
      return this;
    }

    public MsgAck.Builder chatid(Long chatid) {
      this.chatid = chatid;
      return this;
    }

    public MsgAck.Builder msgid(Long msgid) {
      this.msgid = msgid;
      return this;
    }

    @Override
    public MsgAck build() {
      return new MsgAck(this);
    }
  }
}
