package com.dalveren.chat.sdk.data.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * SPX card message for a delivered parcel: the card title, the parcel items and the URLs of the
 * delivery proof photos. The proto file is not in the tree: the tags are this client's.
 */
public final class ChatMsgDeliveredSPXCard extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<SPXParcelItemInfo> DEFAULT_PARCEL_INFO_LIST = Collections.emptyList();
    public static final List<String> DEFAULT_DELIVERY_PROOF_IMAGE_LIST = Collections.emptyList();

    @ProtoField(tag = 1)
    public final ChatGeneralText title;

    @ProtoField(tag = 2, messageType = SPXParcelItemInfo.class, label = Message.Label.REPEATED)
    public final List<SPXParcelItemInfo> parcel_info_list;

    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public final List<String> delivery_proof_image_list;

    public ChatMsgDeliveredSPXCard(ChatGeneralText title, List<SPXParcelItemInfo> parcel_info_list, List<String> delivery_proof_image_list) {
        this.title = title;
        this.parcel_info_list = immutableCopyOf(parcel_info_list);
        this.delivery_proof_image_list = immutableCopyOf(delivery_proof_image_list);
    }

    private ChatMsgDeliveredSPXCard(Builder builder) {
        this(builder.title, builder.parcel_info_list, builder.delivery_proof_image_list);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChatMsgDeliveredSPXCard)) return false;
        ChatMsgDeliveredSPXCard o = (ChatMsgDeliveredSPXCard) other;
        return equals(title, o.title)
                && equals(parcel_info_list, o.parcel_info_list)
                && equals(delivery_proof_image_list, o.delivery_proof_image_list);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (title != null ? title.hashCode() : 0);
            result = result * 37 + (parcel_info_list != null ? parcel_info_list.hashCode() : 1);
            result = result * 37 + (delivery_proof_image_list != null ? delivery_proof_image_list.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ChatMsgDeliveredSPXCard> {
        public ChatGeneralText title;
        public List<SPXParcelItemInfo> parcel_info_list;
        public List<String> delivery_proof_image_list;

        public Builder() {
        }

        public Builder(ChatMsgDeliveredSPXCard message) {
            super(message);
            if (message == null) return;
            this.title = message.title;
            this.parcel_info_list = copyOf(message.parcel_info_list);
            this.delivery_proof_image_list = copyOf(message.delivery_proof_image_list);
        }

        public Builder title(ChatGeneralText title) {
            this.title = title;
            return this;
        }

        public Builder parcel_info_list(List<SPXParcelItemInfo> parcel_info_list) {
            this.parcel_info_list = checkForNulls(parcel_info_list);
            return this;
        }

        public Builder delivery_proof_image_list(List<String> delivery_proof_image_list) {
            this.delivery_proof_image_list = checkForNulls(delivery_proof_image_list);
            return this;
        }

        @Override
        public ChatMsgDeliveredSPXCard build() {
            return new ChatMsgDeliveredSPXCard(this);
        }
    }
}
