package com.dalveren.chat.sdk.data.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One parcel item on an SPX delivery card: its image, name and count, and the order it belongs to
 * (order id and the forward order id). The proto file is not in the tree: the tags are this client's.
 */
public final class SPXParcelItemInfo extends Message {

    private static final long serialVersionUID = 0L;


    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String item_image;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String item_name;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer item_count;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long order_id;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String forder_id;

    public SPXParcelItemInfo(String item_image, String item_name, Integer item_count, Long order_id, String forder_id) {
        this.item_image = item_image;
        this.item_name = item_name;
        this.item_count = item_count;
        this.order_id = order_id;
        this.forder_id = forder_id;
    }

    private SPXParcelItemInfo(Builder builder) {
        this(builder.item_image, builder.item_name, builder.item_count, builder.order_id, builder.forder_id);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SPXParcelItemInfo)) return false;
        SPXParcelItemInfo o = (SPXParcelItemInfo) other;
        return equals(item_image, o.item_image)
                && equals(item_name, o.item_name)
                && equals(item_count, o.item_count)
                && equals(order_id, o.order_id)
                && equals(forder_id, o.forder_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (item_image != null ? item_image.hashCode() : 0);
            result = result * 37 + (item_name != null ? item_name.hashCode() : 0);
            result = result * 37 + (item_count != null ? item_count.hashCode() : 0);
            result = result * 37 + (order_id != null ? order_id.hashCode() : 0);
            result = result * 37 + (forder_id != null ? forder_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SPXParcelItemInfo> {
        public String item_image;
        public String item_name;
        public Integer item_count;
        public Long order_id;
        public String forder_id;

        public Builder() {
        }

        public Builder(SPXParcelItemInfo message) {
            super(message);
            if (message == null) return;
            this.item_image = message.item_image;
            this.item_name = message.item_name;
            this.item_count = message.item_count;
            this.order_id = message.order_id;
            this.forder_id = message.forder_id;
        }

        public Builder item_image(String item_image) {
            this.item_image = item_image;
            return this;
        }

        public Builder item_name(String item_name) {
            this.item_name = item_name;
            return this;
        }

        public Builder item_count(Integer item_count) {
            this.item_count = item_count;
            return this;
        }

        public Builder order_id(Long order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder forder_id(String forder_id) {
            this.forder_id = forder_id;
            return this;
        }

        @Override
        public SPXParcelItemInfo build() {
            return new SPXParcelItemInfo(this);
        }
    }
}
