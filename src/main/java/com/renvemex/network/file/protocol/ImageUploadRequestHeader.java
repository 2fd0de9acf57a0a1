package com.renvemex.network.file.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Header of an image upload, sent as packet type 3 by ImageUploadSession before the parts: the request id (also the name the ack echoes), the upload token, the number of parts, the timeout, whether it is a thumbnail and the file type.
 */
public final class ImageUploadRequestHeader extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String RequestId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String Name;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String Token;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer TotalBlock;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer Timeout;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public final Boolean Thumb;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String Type;

    public ImageUploadRequestHeader(String RequestId, String Name, String Token, Integer TotalBlock, Integer Timeout, Boolean Thumb, String Type) {
        this.RequestId = RequestId;
        this.Name = Name;
        this.Token = Token;
        this.TotalBlock = TotalBlock;
        this.Timeout = Timeout;
        this.Thumb = Thumb;
        this.Type = Type;
    }

    private ImageUploadRequestHeader(Builder builder) {
        this(builder.RequestId, builder.Name, builder.Token, builder.TotalBlock, builder.Timeout, builder.Thumb, builder.Type);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ImageUploadRequestHeader)) return false;
        ImageUploadRequestHeader other = (ImageUploadRequestHeader) o;
        return equals(RequestId, other.RequestId)
                && equals(Name, other.Name)
                && equals(Token, other.Token)
                && equals(TotalBlock, other.TotalBlock)
                && equals(Timeout, other.Timeout)
                && equals(Thumb, other.Thumb)
                && equals(Type, other.Type);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = RequestId != null ? RequestId.hashCode() : 0;
            result = result * 37 + (Name != null ? Name.hashCode() : 0);
            result = result * 37 + (Token != null ? Token.hashCode() : 0);
            result = result * 37 + (TotalBlock != null ? TotalBlock.hashCode() : 0);
            result = result * 37 + (Timeout != null ? Timeout.hashCode() : 0);
            result = result * 37 + (Thumb != null ? Thumb.hashCode() : 0);
            result = result * 37 + (Type != null ? Type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ImageUploadRequestHeader> {

        public String RequestId;
        public String Name;
        public String Token;
        public Integer TotalBlock;
        public Integer Timeout;
        public Boolean Thumb;
        public String Type;

        public Builder() {
        }

        public Builder(ImageUploadRequestHeader message) {
            super(message);
            if (message == null) return;
            this.RequestId = message.RequestId;
            this.Name = message.Name;
            this.Token = message.Token;
            this.TotalBlock = message.TotalBlock;
            this.Timeout = message.Timeout;
            this.Thumb = message.Thumb;
            this.Type = message.Type;
        }

        public Builder RequestId(String RequestId) {
            this.RequestId = RequestId;
            return this;
        }

        public Builder Name(String Name) {
            this.Name = Name;
            return this;
        }

        public Builder Token(String Token) {
            this.Token = Token;
            return this;
        }

        public Builder TotalBlock(Integer TotalBlock) {
            this.TotalBlock = TotalBlock;
            return this;
        }

        public Builder Timeout(Integer Timeout) {
            this.Timeout = Timeout;
            return this;
        }

        public Builder Thumb(Boolean Thumb) {
            this.Thumb = Thumb;
            return this;
        }

        public Builder Type(String Type) {
            this.Type = Type;
            return this;
        }

        @Override
        public ImageUploadRequestHeader build() {
            return new ImageUploadRequestHeader(this);
        }
    }
}
