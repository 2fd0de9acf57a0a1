/*
 * Holds one immutable Wire protobuf message of seven optional fields. It is built either through
 * the public constructor or through the nested Builder, whose build() copies the builder's fields
 * into the final fields. Equality and the hash both cover the same six fields and leave out
 * pn_dedupe_id, so the two stay consistent when messages are used in sets or as map keys. The hash
 * is computed once and then cached in the field inherited from the Wire Message base.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PnInfo extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String group_id;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String group_summary;

  /**
   * Wire maps protobuf uint64 onto a signed Long, so a value on the wire at or above 2^63 reads
   * back here as a negative number.
   */
  @ProtoField(tag = 3, type = Message.Datatype.UINT64)
  public final Long create_time_nano;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String avatar_img_id;

  /**
   * uint32 lands in a signed Integer, so values of 2^31 and up show as negative.
   */
  @ProtoField(tag = 5, type = Message.Datatype.UINT32)
  public final Integer type;

  @ProtoField(tag = 6, type = Message.Datatype.UINT32)
  public final Integer merge_num;

  @ProtoField(tag = 7, type = Message.Datatype.STRING)
  public final String pn_dedupe_id;

  /**
   * Only build() calls this. The public constructor assigns every field first, and then setBuilder
   * passes the builder to the Wire base class.
   */
  private PnInfo(PnInfo.Builder builder) {
    this(builder.group_id, builder.group_summary, builder.create_time_nano, builder.avatar_img_id, builder.type, builder.merge_num, builder.pn_dedupe_id);
    setBuilder(builder);
  }

  public PnInfo(String group_id, String group_summary, Long create_time_nano, String avatar_img_id, Integer type, Integer merge_num, String pn_dedupe_id) {
    this.group_id = group_id;
    this.group_summary = group_summary;
    this.create_time_nano = create_time_nano;
    this.avatar_img_id = avatar_img_id;
    this.type = type;
    this.merge_num = merge_num;
    this.pn_dedupe_id = pn_dedupe_id;
  }

  // pn_dedupe_id is not part of equality or the hash
  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof PnInfo)) return false;
    PnInfo o = (PnInfo)obj;
    return equals(group_id, o.group_id)
        && equals(group_summary, o.group_summary)
        && equals(create_time_nano, o.create_time_nano)
        && equals(avatar_img_id, o.avatar_img_id)
        && equals(type, o.type)
        && equals(merge_num, o.merge_num);
  }

  @Override
  public int hashCode() {
    // 0 marks the hash as not yet computed, so a hash that really works out to 0 is recomputed on
    // every call. Null fields add 0: with only merge_num set to 3, the result is 3, because each
    // earlier 0 times 37 stays 0.
    int result = hashCode;
    if (result == 0) {
      result = group_id != null ? group_id.hashCode() : 0;
      result = result * 37 + (group_summary != null ? group_summary.hashCode() : 0);
      result = result * 37 + (create_time_nano != null ? create_time_nano.hashCode() : 0);
      result = result * 37 + (avatar_img_id != null ? avatar_img_id.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (merge_num != null ? merge_num.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<PnInfo> {

    public String group_id;

    public String group_summary;

    public Long create_time_nano;

    public String avatar_img_id;

    public Integer type;

    public Integer merge_num;

    public String pn_dedupe_id;

    public Builder() {
    }

    /**
     * A null message gives an empty builder. Otherwise every field is copied, pn_dedupe_id
     * included, so calling build() straight away yields an equal message.
     */
    public Builder(PnInfo message) {
      super(message);
      if (message == null) return;
      this.group_id = message.group_id;
      this.group_summary = message.group_summary;
      this.create_time_nano = message.create_time_nano;
      this.avatar_img_id = message.avatar_img_id;
      this.type = message.type;
      this.merge_num = message.merge_num;
      this.pn_dedupe_id = message.pn_dedupe_id;
    }

    public PnInfo.Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public PnInfo.Builder group_summary(String group_summary) {
      this.group_summary = group_summary;
      return this;
    }

    public PnInfo.Builder create_time_nano(Long create_time_nano) {
      this.create_time_nano = create_time_nano;
      return this;
    }

    public PnInfo.Builder avatar_img_id(String avatar_img_id) {
      this.avatar_img_id = avatar_img_id;
      return this;
    }

    public PnInfo.Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public PnInfo.Builder merge_num(Integer merge_num) {
      this.merge_num = merge_num;
      return this;
    }

    public PnInfo.Builder pn_dedupe_id(String pn_dedupe_id) {
      this.pn_dedupe_id = pn_dedupe_id;
      return this;
    }

    @Override
    public PnInfo build() {
      return new PnInfo(this);
    }
  }
}
