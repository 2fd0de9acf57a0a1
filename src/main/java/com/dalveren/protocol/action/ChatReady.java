package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Tells the server the chat is ready, with the last in-app notice timestamp; sent by ChatReadyRequest.
 * Every field may be null.
 */
public final class ChatReady extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String requestid;

  @ProtoField(tag = 2, type = Message.Datatype.INT32)
  public final Integer inapp_timestamp;

  @ProtoField(tag = 3, type = Message.Datatype.BOOL)
  public final Boolean no_need_chat;

  private ChatReady(ChatReady.Builder builder) {
    this(builder.requestid, builder.inapp_timestamp, builder.no_need_chat);
    setBuilder(builder);
  }

  public ChatReady(String requestid, Integer inapp_timestamp, Boolean no_need_chat) {
    this.requestid = requestid;
    this.inapp_timestamp = inapp_timestamp;
    this.no_need_chat = no_need_chat;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof ChatReady)) return false;
    ChatReady o = (ChatReady) obj;
    return equals(requestid, o.requestid)
        && equals(inapp_timestamp, o.inapp_timestamp)
        && equals(no_need_chat, o.no_need_chat);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (requestid != null ? requestid.hashCode() : 0);
      result = result * 37 + (inapp_timestamp != null ? inapp_timestamp.hashCode() : 0);
      result = result * 37 + (no_need_chat != null ? no_need_chat.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ChatReady> {

    public String requestid;

    public Integer inapp_timestamp;

    public Boolean no_need_chat;

    public Builder() {
    }

    public Builder(ChatReady message) {
      super(message);
      if (message == null) return;
      this.requestid = message.requestid;
      this.inapp_timestamp = message.inapp_timestamp;
      this.no_need_chat = message.no_need_chat;
    }

    public ChatReady.Builder requestid(String requestid) {
      this.requestid = requestid;
      return this;
    }

    public ChatReady.Builder inapp_timestamp(Integer inapp_timestamp) {
      this.inapp_timestamp = inapp_timestamp;
      return this;
    }

    public ChatReady.Builder no_need_chat(Boolean no_need_chat) {
      this.no_need_chat = no_need_chat;
      return this;
    }

    @Override
    public ChatReady build() {
      return new ChatReady(this);
    }
  }
}
