package com.dalveren.protocol.shop;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * An account's feed standing: whether it is a KOL and whether it may post to the feed. guess: tag numbers.
 */
public final class FeedAccountInfo extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.BOOL)
  public final Boolean is_kol;

  @ProtoField(tag = 2, type = Message.Datatype.BOOL)
  public final Boolean can_post_feed;

  private FeedAccountInfo(FeedAccountInfo.Builder builder) {
    this(builder.is_kol, builder.can_post_feed);
    setBuilder(builder);
  }

  public FeedAccountInfo(Boolean is_kol, Boolean can_post_feed) {
    this.is_kol = is_kol;
    this.can_post_feed = can_post_feed;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof FeedAccountInfo)) return false;
    FeedAccountInfo o = (FeedAccountInfo) obj;
    return equals(is_kol, o.is_kol)
        && equals(can_post_feed, o.can_post_feed);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (is_kol != null ? is_kol.hashCode() : 0);
      result = result * 37 + (can_post_feed != null ? can_post_feed.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<FeedAccountInfo> {

    public Boolean is_kol;

    public Boolean can_post_feed;

    public Builder() {
    }

    public Builder(FeedAccountInfo message) {
      super(message);
      if (message == null) return;
      this.is_kol = message.is_kol;
      this.can_post_feed = message.can_post_feed;
    }

    public FeedAccountInfo.Builder is_kol(Boolean is_kol) {
      this.is_kol = is_kol;
      return this;
    }

    public FeedAccountInfo.Builder can_post_feed(Boolean can_post_feed) {
      this.can_post_feed = can_post_feed;
      return this;
    }

    @Override
    public FeedAccountInfo build() {
      return new FeedAccountInfo(this);
    }
  }
}
