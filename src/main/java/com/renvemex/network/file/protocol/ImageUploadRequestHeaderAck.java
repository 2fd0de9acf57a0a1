package com.renvemex.network.file.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message the file server sends (command 5) in answer to an upload header: the name the header gave (the request id) and whether the file is already stored, in which case no parts are sent.
 */
public final class ImageUploadRequestHeaderAck extends Message {

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String Name;
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public final Boolean Exists;

    public ImageUploadRequestHeaderAck(String Name, Boolean Exists) {
        this.Name = Name;
        this.Exists = Exists;
    }

    private ImageUploadRequestHeaderAck(Builder builder) {
        this(builder.Name, builder.Exists);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ImageUploadRequestHeaderAck)) return false;
        ImageUploadRequestHeaderAck other = (ImageUploadRequestHeaderAck) o;
        return equals(Name, other.Name)
                && equals(Exists, other.Exists);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = Name != null ? Name.hashCode() : 0;
            result = result * 37 + (Exists != null ? Exists.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ImageUploadRequestHeaderAck> {

        public String Name;
        public Boolean Exists;

        public Builder() {
        }

        public Builder(ImageUploadRequestHeaderAck message) {
            super(message);
            if (message == null) return;
            this.Name = message.Name;
            this.Exists = message.Exists;
        }

        public Builder Name(String Name) {
            this.Name = Name;
            return this;
        }

        public Builder Exists(Boolean Exists) {
            this.Exists = Exists;
            return this;
        }

        @Override
        public ImageUploadRequestHeaderAck build() {
            checkRequiredFields();
            return new ImageUploadRequestHeaderAck(this);
        }
    }
}
