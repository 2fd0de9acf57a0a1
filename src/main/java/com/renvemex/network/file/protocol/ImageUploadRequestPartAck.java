package com.renvemex.network.file.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message the file server sends (command 4) when it has taken one part of an upload: the id of the upload request and the number of the part, as ImageUploadRequestPart carried them.
 */
public final class ImageUploadRequestPartAck extends Message {

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String RequestId;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer PartId;

    public ImageUploadRequestPartAck(String RequestId, Integer PartId) {
        this.RequestId = RequestId;
        this.PartId = PartId;
    }

    private ImageUploadRequestPartAck(Builder builder) {
        this(builder.RequestId, builder.PartId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ImageUploadRequestPartAck)) return false;
        ImageUploadRequestPartAck other = (ImageUploadRequestPartAck) o;
        return equals(RequestId, other.RequestId)
                && equals(PartId, other.PartId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = RequestId != null ? RequestId.hashCode() : 0;
            result = result * 37 + (PartId != null ? PartId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ImageUploadRequestPartAck> {

        public String RequestId;
        public Integer PartId;

        public Builder() {
        }

        public Builder(ImageUploadRequestPartAck message) {
            super(message);
            if (message == null) return;
            this.RequestId = message.RequestId;
            this.PartId = message.PartId;
        }

        public Builder RequestId(String RequestId) {
            this.RequestId = RequestId;
            return this;
        }

        public Builder PartId(Integer PartId) {
            this.PartId = PartId;
            return this;
        }

        @Override
        public ImageUploadRequestPartAck build() {
            checkRequiredFields();
            return new ImageUploadRequestPartAck(this);
        }
    }
}
