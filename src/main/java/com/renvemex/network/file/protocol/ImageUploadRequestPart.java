/*
 * Wire protobuf message for one upload part: the request id in field 1, the part number in field 2
 * and the part's bytes in field 3, all REQUIRED. ImageUploadTask.buildPart fills the Builder with
 * the part index, a copied slice of the data and the task's request id, then calls build.
 */
package com.renvemex.network.file.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class ImageUploadRequestPart extends Message {

    public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String RequestId;
    /**
     * Holds the zero-based sequence number passed to buildPart. Content therefore starts at byte
     * PartId × 4096 of the whole upload; for example, part 2 starts at 8192.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer PartId;
    @ProtoField(tag = 3, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString Content;

    public ImageUploadRequestPart(String RequestId, Integer PartId, ByteString Content) {
        this.RequestId = RequestId;
        this.PartId = PartId;
        this.Content = Content;
    }

    private ImageUploadRequestPart(Builder builder) {
        this(builder.RequestId, builder.PartId, builder.Content);
        // Carries the builder's unknown fields over into the message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ImageUploadRequestPart)) return false;
        ImageUploadRequestPart other = (ImageUploadRequestPart) o;
        // All three fields must match, and Content is compared by its bytes as a ByteString.
        return equals(RequestId, other.RequestId)
                && equals(PartId, other.PartId)
                && equals(Content, other.Content);
    }

    @Override
    public int hashCode() {
        // The hash starts from RequestId, then folds in PartId and Content with the multiplier 37.
        // It is computed once and cached in the inherited field, where 0 means not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = RequestId != null ? RequestId.hashCode() : 0;
            result = result * 37 + (PartId != null ? PartId.hashCode() : 0);
            result = result * 37 + (Content != null ? Content.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ImageUploadRequestPart> {

        public String RequestId;
        public Integer PartId;
        public ByteString Content;

        public Builder() {
        }

        /**
         * A null message gives an empty builder; otherwise all three fields are copied so single
         * ones can be changed.
         */
        public Builder(ImageUploadRequestPart message) {
            super(message);
            if (message == null) return;
            this.RequestId = message.RequestId;
            this.PartId = message.PartId;
            this.Content = message.Content;
        }

        /**
         * Each setter returns the builder so calls can be chained, as buildPart does with
         * PartId(seq).Content(...).RequestId(...).
         */
        public Builder RequestId(String RequestId) {
            this.RequestId = RequestId;
            return this;
        }

        public Builder PartId(Integer PartId) {
            this.PartId = PartId;
            return this;
        }

        public Builder Content(ByteString Content) {
            this.Content = Content;
            return this;
        }

        @Override
        public ImageUploadRequestPart build() {
            // Throws if RequestId, PartId or Content is missing. ImageUploadTask.buildPart
            // sets all three.
            checkRequiredFields();
            return new ImageUploadRequestPart(this);
        }
    }
}
