package com.dalveren.chat.sdk.data.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * SPX card message for a parcel out for delivery: the card title, the status text, the parcel items
 * and the delivery address. The proto file is not in the tree: the tags are this client's.
 */
public final class ChatMsgOutForDeliverySPXCard extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<SPXParcelItemInfo> DEFAULT_PARCEL_INFO_LIST = Collections.emptyList();

    @ProtoField(tag = 1)
    public final ChatGeneralText title;

    @ProtoField(tag = 2)
    public final ChatGeneralText text;

    @ProtoField(tag = 3, messageType = SPXParcelItemInfo.class, label = Message.Label.REPEATED)
    public final List<SPXParcelItemInfo> parcel_info_list;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String delivery_address;

    public ChatMsgOutForDeliverySPXCard(ChatGeneralText title, ChatGeneralText text, List<SPXParcelItemInfo> parcel_info_list, String delivery_address) {
        this.title = title;
        this.text = text;
        this.parcel_info_list = immutableCopyOf(parcel_info_list);
        this.delivery_address = delivery_address;
    }

    private ChatMsgOutForDeliverySPXCard(Builder builder) {
        this(builder.title, builder.text, builder.parcel_info_list, builder.delivery_address);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChatMsgOutForDeliverySPXCard)) return false;
        ChatMsgOutForDeliverySPXCard o = (ChatMsgOutForDeliverySPXCard) other;
        return equals(title, o.title)
                && equals(text, o.text)
                && equals(parcel_info_list, o.parcel_info_list)
                && equals(delivery_address, o.delivery_address);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (title != null ? title.hashCode() : 0);
            result = result * 37 + (text != null ? text.hashCode() : 0);
            result = result * 37 + (parcel_info_list != null ? parcel_info_list.hashCode() : 1);
            result = result * 37 + (delivery_address != null ? delivery_address.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ChatMsgOutForDeliverySPXCard> {
        public ChatGeneralText title;
        public ChatGeneralText text;
        public List<SPXParcelItemInfo> parcel_info_list;
        public String delivery_address;

        public Builder() {
        }

        public Builder(ChatMsgOutForDeliverySPXCard message) {
            super(message);
            if (message == null) return;
            this.title = message.title;
            this.text = message.text;
            this.parcel_info_list = copyOf(message.parcel_info_list);
            this.delivery_address = message.delivery_address;
        }

        public Builder title(ChatGeneralText title) {
            this.title = title;
            return this;
        }

        public Builder text(ChatGeneralText text) {
            this.text = text;
            return this;
        }

        public Builder parcel_info_list(List<SPXParcelItemInfo> parcel_info_list) {
            this.parcel_info_list = checkForNulls(parcel_info_list);
            return this;
        }

        public Builder delivery_address(String delivery_address) {
            this.delivery_address = delivery_address;
            return this;
        }

        @Override
        public ChatMsgOutForDeliverySPXCard build() {
            return new ChatMsgOutForDeliverySPXCard(this);
        }
    }
}
