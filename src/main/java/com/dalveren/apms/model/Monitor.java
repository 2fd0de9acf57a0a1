package com.dalveren.apms.model;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The APMS upload messages. Info is one upload: the stored monitor payloads, each already a
 * serialized protobuf, as the repeated bytes field base64_info (field 1).
 */
public final class Monitor {

    private Monitor() {
    }

    public static final class Info {
        private final List<ByteString> base64Info;

        private Info(List<ByteString> base64Info) {
            this.base64Info = Collections.unmodifiableList(new ArrayList<>(base64Info));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public List<ByteString> getBase64InfoList() {
            return base64Info;
        }

        /** The protobuf wire form of the message. */
        public byte[] toByteArray() {
            int size = 0;
            for (ByteString item : base64Info) {
                size += CodedOutputStream.computeBytesSize(1, item);
            }
            byte[] out = new byte[size];
            CodedOutputStream output = CodedOutputStream.newInstance(out);
            try {
                for (ByteString item : base64Info) {
                    output.writeBytes(1, item);
                }
                output.checkNoSpaceLeft();
            } catch (IOException e) {
                throw new IllegalStateException("Serializing Monitor.Info to a byte array", e);
            }
            return out;
        }

        public static final class Builder {
            private final List<ByteString> base64Info = new ArrayList<>();

            public Builder addAllBase64Info(Iterable<? extends ByteString> values) {
                for (ByteString value : values) {
                    base64Info.add(value);
                }
                return this;
            }

            public Info build() {
                return new Info(base64Info);
            }
        }
    }
}
