package com.renvemex.network.file.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request for one image download, sent as packet type 2 by ImageDownloadSession: the request id (also the file name), the download token and whether the thumbnail is wanted.
 */
public final class ImageDownloadRequest extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String RequestId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String Name;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String Token;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public final Boolean Thumb;

    public ImageDownloadRequest(String RequestId, String Name, String Token, Boolean Thumb) {
        this.RequestId = RequestId;
        this.Name = Name;
        this.Token = Token;
        this.Thumb = Thumb;
    }

    private ImageDownloadRequest(Builder builder) {
        this(builder.RequestId, builder.Name, builder.Token, builder.Thumb);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ImageDownloadRequest)) return false;
        ImageDownloadRequest other = (ImageDownloadRequest) o;
        return equals(RequestId, other.RequestId)
                && equals(Name, other.Name)
                && equals(Token, other.Token)
                && equals(Thumb, other.Thumb);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = RequestId != null ? RequestId.hashCode() : 0;
            result = result * 37 + (Name != null ? Name.hashCode() : 0);
            result = result * 37 + (Token != null ? Token.hashCode() : 0);
            result = result * 37 + (Thumb != null ? Thumb.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ImageDownloadRequest> {

        public String RequestId;
        public String Name;
        public String Token;
        public Boolean Thumb;

        public Builder() {
        }

        public Builder(ImageDownloadRequest message) {
            super(message);
            if (message == null) return;
            this.RequestId = message.RequestId;
            this.Name = message.Name;
            this.Token = message.Token;
            this.Thumb = message.Thumb;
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

        public Builder Thumb(Boolean Thumb) {
            this.Thumb = Thumb;
            return this;
        }

        @Override
        public ImageDownloadRequest build() {
            return new ImageDownloadRequest(this);
        }
    }
}
