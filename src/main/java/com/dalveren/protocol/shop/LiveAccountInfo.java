package com.dalveren.protocol.shop;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * An account's live-stream standing: whether it may host and whether it is banned. guess: tag numbers.
 */
public final class LiveAccountInfo extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.BOOL)
  public final Boolean is_host;

  @ProtoField(tag = 2, type = Message.Datatype.BOOL)
  public final Boolean is_banned;

  private LiveAccountInfo(LiveAccountInfo.Builder builder) {
    this(builder.is_host, builder.is_banned);
    setBuilder(builder);
  }

  public LiveAccountInfo(Boolean is_host, Boolean is_banned) {
    this.is_host = is_host;
    this.is_banned = is_banned;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof LiveAccountInfo)) return false;
    LiveAccountInfo o = (LiveAccountInfo) obj;
    return equals(is_host, o.is_host)
        && equals(is_banned, o.is_banned);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (is_host != null ? is_host.hashCode() : 0);
      result = result * 37 + (is_banned != null ? is_banned.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<LiveAccountInfo> {

    public Boolean is_host;

    public Boolean is_banned;

    public Builder() {
    }

    public Builder(LiveAccountInfo message) {
      super(message);
      if (message == null) return;
      this.is_host = message.is_host;
      this.is_banned = message.is_banned;
    }

    public LiveAccountInfo.Builder is_host(Boolean is_host) {
      this.is_host = is_host;
      return this;
    }

    public LiveAccountInfo.Builder is_banned(Boolean is_banned) {
      this.is_banned = is_banned;
      return this;
    }

    @Override
    public LiveAccountInfo build() {
      return new LiveAccountInfo(this);
    }
  }
}
