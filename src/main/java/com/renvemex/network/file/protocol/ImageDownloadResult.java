/*
 * Wire protobuf message that carries downloaded image bytes in field 1, an optional thumbnail flag
 * in field 2 and an optional request id in field 3. Instances are immutable. They are made either
 * directly or through Builder, whose build requires Content to be set.
 */
package com.renvemex.network.file.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class ImageDownloadResult extends Message {

    public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;
    private static final long serialVersionUID = 0L;
    /**
     * Only this field is REQUIRED, so build throws when Content is unset, while Thumb and
     * RequestId may stay null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString Content;
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public final Boolean Thumb;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String RequestId;

    public ImageDownloadResult(ByteString Content, Boolean Thumb, String RequestId) {
        this.Content = Content;
        this.Thumb = Thumb;
        this.RequestId = RequestId;
    }

    private ImageDownloadResult(Builder builder) {
        this(builder.Content, builder.Thumb, builder.RequestId);
        // Carries the builder's unknown fields over into the message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ImageDownloadResult)) return false;
        ImageDownloadResult other = (ImageDownloadResult) o;
        // Message.equals compares two values and treats two nulls as equal.
        return equals(Content, other.Content)
                && equals(Thumb, other.Thumb)
                && equals(RequestId, other.RequestId);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // real hash of 0 is therefore worked out again on every call.
        int result = hashCode;
        if (result == 0) {
            result = Content != null ? Content.hashCode() : 0;
            result = result * 37 + (Thumb != null ? Thumb.hashCode() : 0);
            result = result * 37 + (RequestId != null ? RequestId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ImageDownloadResult> {

        public ByteString Content;
        public Boolean Thumb;
        public String RequestId;

        public Builder() {
        }

        /**
         * A null message gives an empty builder; otherwise callers can copy a message and then
         * change single fields.
         */
        public Builder(ImageDownloadResult message) {
            super(message);
            if (message == null) return;
            this.Content = message.Content;
            this.Thumb = message.Thumb;
            this.RequestId = message.RequestId;
        }

        public Builder Content(ByteString Content) {
            this.Content = Content;
            return this;
        }

        public Builder Thumb(Boolean Thumb) {
            this.Thumb = Thumb;
            return this;
        }

        public Builder RequestId(String RequestId) {
            this.RequestId = RequestId;
            return this;
        }

        @Override
        public ImageDownloadResult build() {
            checkRequiredFields();
            return new ImageDownloadResult(this);
        }
    }
}
