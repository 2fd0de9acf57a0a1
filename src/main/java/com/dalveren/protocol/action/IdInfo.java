package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The ids an action (notification) content points at, in the legacy Wire encoding that InfoMapper
 * reads when the bytes are not IdInfoV2's JSON. Every field may be null. guess: tag numbers.
 */
public final class IdInfo extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.INT64)
  public final Long orderid;

  @ProtoField(tag = 2, type = Message.Datatype.INT64)
  public final Long checkout_id;

  @ProtoField(tag = 3, type = Message.Datatype.INT64)
  public final Long refund_id;

  @ProtoField(tag = 4, type = Message.Datatype.INT64)
  public final Long return_id;

  @ProtoField(tag = 5, type = Message.Datatype.INT64)
  public final Long shopid;

  @ProtoField(tag = 6, type = Message.Datatype.INT32)
  public final Integer buyer_id;

  @ProtoField(tag = 7, type = Message.Datatype.INT64)
  public final Long itemid;

  @ProtoField(tag = 8, type = Message.Datatype.INT32)
  public final Integer taskid;

  @ProtoField(tag = 9, type = Message.Datatype.INT64)
  public final Long withdrawal_id;

  private IdInfo(IdInfo.Builder builder) {
    this(builder.orderid, builder.checkout_id, builder.refund_id, builder.return_id, builder.shopid, builder.buyer_id, builder.itemid, builder.taskid, builder.withdrawal_id);
    setBuilder(builder);
  }

  public IdInfo(Long orderid, Long checkout_id, Long refund_id, Long return_id, Long shopid, Integer buyer_id, Long itemid, Integer taskid, Long withdrawal_id) {
    this.orderid = orderid;
    this.checkout_id = checkout_id;
    this.refund_id = refund_id;
    this.return_id = return_id;
    this.shopid = shopid;
    this.buyer_id = buyer_id;
    this.itemid = itemid;
    this.taskid = taskid;
    this.withdrawal_id = withdrawal_id;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof IdInfo)) return false;
    IdInfo o = (IdInfo) obj;
    return equals(orderid, o.orderid)
        && equals(checkout_id, o.checkout_id)
        && equals(refund_id, o.refund_id)
        && equals(return_id, o.return_id)
        && equals(shopid, o.shopid)
        && equals(buyer_id, o.buyer_id)
        && equals(itemid, o.itemid)
        && equals(taskid, o.taskid)
        && equals(withdrawal_id, o.withdrawal_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (orderid != null ? orderid.hashCode() : 0);
      result = result * 37 + (checkout_id != null ? checkout_id.hashCode() : 0);
      result = result * 37 + (refund_id != null ? refund_id.hashCode() : 0);
      result = result * 37 + (return_id != null ? return_id.hashCode() : 0);
      result = result * 37 + (shopid != null ? shopid.hashCode() : 0);
      result = result * 37 + (buyer_id != null ? buyer_id.hashCode() : 0);
      result = result * 37 + (itemid != null ? itemid.hashCode() : 0);
      result = result * 37 + (taskid != null ? taskid.hashCode() : 0);
      result = result * 37 + (withdrawal_id != null ? withdrawal_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<IdInfo> {

    public Long orderid;

    public Long checkout_id;

    public Long refund_id;

    public Long return_id;

    public Long shopid;

    public Integer buyer_id;

    public Long itemid;

    public Integer taskid;

    public Long withdrawal_id;

    public Builder() {
    }

    public Builder(IdInfo message) {
      super(message);
      if (message == null) return;
      this.orderid = message.orderid;
      this.checkout_id = message.checkout_id;
      this.refund_id = message.refund_id;
      this.return_id = message.return_id;
      this.shopid = message.shopid;
      this.buyer_id = message.buyer_id;
      this.itemid = message.itemid;
      this.taskid = message.taskid;
      this.withdrawal_id = message.withdrawal_id;
    }

    public IdInfo.Builder orderid(Long orderid) {
      this.orderid = orderid;
      return this;
    }

    public IdInfo.Builder checkout_id(Long checkout_id) {
      this.checkout_id = checkout_id;
      return this;
    }

    public IdInfo.Builder refund_id(Long refund_id) {
      this.refund_id = refund_id;
      return this;
    }

    public IdInfo.Builder return_id(Long return_id) {
      this.return_id = return_id;
      return this;
    }

    public IdInfo.Builder shopid(Long shopid) {
      this.shopid = shopid;
      return this;
    }

    public IdInfo.Builder buyer_id(Integer buyer_id) {
      this.buyer_id = buyer_id;
      return this;
    }

    public IdInfo.Builder itemid(Long itemid) {
      this.itemid = itemid;
      return this;
    }

    public IdInfo.Builder taskid(Integer taskid) {
      this.taskid = taskid;
      return this;
    }

    public IdInfo.Builder withdrawal_id(Long withdrawal_id) {
      this.withdrawal_id = withdrawal_id;
      return this;
    }

    @Override
    public IdInfo build() {
      return new IdInfo(this);
    }
  }
}
