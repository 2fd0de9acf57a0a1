package com.renvemex.network.file.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message the file server sends (command 2) when a request fails: the error code and the id
 * of the request it answers.
 */
public final class FSGeneralError extends Message {

    public static final Integer DEFAULT_ERRORCODE = 0;
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer ErrorCode;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String RequestId;

    public FSGeneralError(Integer ErrorCode, String RequestId) {
        this.ErrorCode = ErrorCode;
        this.RequestId = RequestId;
    }

    private FSGeneralError(Builder builder) {
        this(builder.ErrorCode, builder.RequestId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FSGeneralError)) return false;
        FSGeneralError other = (FSGeneralError) o;
        return equals(ErrorCode, other.ErrorCode)
                && equals(RequestId, other.RequestId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = ErrorCode != null ? ErrorCode.hashCode() : 0;
            result = result * 37 + (RequestId != null ? RequestId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<FSGeneralError> {

        public Integer ErrorCode;
        public String RequestId;

        public Builder() {
        }

        public Builder(FSGeneralError message) {
            super(message);
            if (message == null) return;
            this.ErrorCode = message.ErrorCode;
            this.RequestId = message.RequestId;
        }

        public Builder ErrorCode(Integer ErrorCode) {
            this.ErrorCode = ErrorCode;
            return this;
        }

        public Builder RequestId(String RequestId) {
            this.RequestId = RequestId;
            return this;
        }

        @Override
        public FSGeneralError build() {
            checkRequiredFields();
            return new FSGeneralError(this);
        }
    }
}
