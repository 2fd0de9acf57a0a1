package base;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Messages of the notification TCP channel (the outer class of their proto file). Each message keeps
 * the fields that are set by tag and reads and writes them in the protobuf wire format; an unset field
 * is left out, and a field of another tag met while parsing is skipped. The tags are those of the same
 * messages in com.dalveren.protocol.action, where they stand as Wire classes. FieldMessage, FieldBuilder and
 * Schema also carry the chat channel's messages in com.ixbevo.tcp.protocol.
 */
public final class MessageTcpV2 {

    private MessageTcpV2() {
    }

    public enum Kind {
        STRING, BYTES, INT32, INT64, MESSAGE
    }

    /** The fields of one message type and how to make its instances and builders. */
    public static final class Schema {
        final Map<Integer, Kind> kinds = new HashMap<>();
        final Map<Integer, Supplier<FieldBuilder>> nested = new HashMap<>();
        final Function<Map<Integer, Object>, FieldMessage> create;
        final Supplier<FieldBuilder> builder;
        private volatile FieldMessage defaultInstance;

        public Schema(Function<Map<Integer, Object>, FieldMessage> create, Supplier<FieldBuilder> builder) {
            this.create = create;
            this.builder = builder;
        }

        public Schema field(int tag, Kind kind) {
            kinds.put(tag, kind);
            return this;
        }

        public Schema message(int tag, Supplier<FieldBuilder> builder) {
            kinds.put(tag, Kind.MESSAGE);
            nested.put(tag, builder);
            return this;
        }

        FieldMessage defaultInstance() {
            FieldMessage instance = defaultInstance;
            if (instance == null) {
                instance = create.apply(Collections.emptyMap());
                defaultInstance = instance;
            }
            return instance;
        }
    }

    /** An immutable message: its set fields in tag order. */
    public abstract static class FieldMessage extends AbstractMessageLite<FieldMessage, FieldBuilder> {
        final Schema schema;
        final Map<Integer, Object> values;
        private int serializedSize = -1;

        protected FieldMessage(Schema schema, Map<Integer, Object> values) {
            this.schema = schema;
            this.values = Collections.unmodifiableMap(new TreeMap<>(values));
        }

        protected String string(int tag) {
            Object value = values.get(tag);
            return value == null ? "" : (String) value;
        }

        protected ByteString bytes(int tag) {
            Object value = values.get(tag);
            return value == null ? ByteString.EMPTY : (ByteString) value;
        }

        protected int int32(int tag) {
            Object value = values.get(tag);
            return value == null ? 0 : (Integer) value;
        }

        protected long int64(int tag) {
            Object value = values.get(tag);
            return value == null ? 0L : (Long) value;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            for (Map.Entry<Integer, Object> entry : values.entrySet()) {
                int tag = entry.getKey();
                Object value = entry.getValue();
                switch (schema.kinds.get(tag)) {
                    case STRING:
                        output.writeString(tag, (String) value);
                        break;
                    case BYTES:
                        output.writeBytes(tag, (ByteString) value);
                        break;
                    case INT32:
                        output.writeInt32(tag, (Integer) value);
                        break;
                    case INT64:
                        output.writeInt64(tag, (Long) value);
                        break;
                    default:
                        output.writeMessage(tag, (MessageLite) value);
                        break;
                }
            }
        }

        @Override
        public int getSerializedSize() {
            int size = serializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (Map.Entry<Integer, Object> entry : values.entrySet()) {
                int tag = entry.getKey();
                Object value = entry.getValue();
                switch (schema.kinds.get(tag)) {
                    case STRING:
                        size += CodedOutputStream.computeStringSize(tag, (String) value);
                        break;
                    case BYTES:
                        size += CodedOutputStream.computeBytesSize(tag, (ByteString) value);
                        break;
                    case INT32:
                        size += CodedOutputStream.computeInt32Size(tag, (Integer) value);
                        break;
                    case INT64:
                        size += CodedOutputStream.computeInt64Size(tag, (Long) value);
                        break;
                    default:
                        size += CodedOutputStream.computeMessageSize(tag, (MessageLite) value);
                        break;
                }
            }
            serializedSize = size;
            return size;
        }

        @Override
        public Parser<FieldMessage> getParserForType() {
            return new AbstractParser<FieldMessage>() {
                @Override
                public FieldMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
                        throws InvalidProtocolBufferException {
                    FieldBuilder builder = schema.builder.get();
                    try {
                        builder.mergeFrom(input, registry);
                    } catch (InvalidProtocolBufferException e) {
                        throw e;
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e);
                    }
                    return builder.buildPartial();
                }
            };
        }

        @Override
        public FieldBuilder newBuilderForType() {
            return schema.builder.get();
        }

        @Override
        public FieldBuilder toBuilder() {
            FieldBuilder builder = schema.builder.get();
            builder.values.putAll(values);
            return builder;
        }

        @Override
        public FieldMessage getDefaultInstanceForType() {
            return schema.defaultInstance();
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        protected static <M extends FieldMessage> M parse(Schema schema, byte[] data) throws InvalidProtocolBufferException {
            FieldBuilder builder = schema.builder.get();
            builder.mergeFrom(data);
            @SuppressWarnings("unchecked")
            M message = (M) builder.buildPartial();
            return message;
        }
    }

    /** Collects field values by tag; a nested message read twice keeps the later one. */
    public abstract static class FieldBuilder extends AbstractMessageLite.Builder<FieldMessage, FieldBuilder> {
        final Schema schema;
        final TreeMap<Integer, Object> values = new TreeMap<>();

        protected FieldBuilder(Schema schema) {
            this.schema = schema;
        }

        protected void set(int tag, Object value) {
            if (value == null) {
                throw new NullPointerException("field " + tag);
            }
            values.put(tag, value);
        }

        String string(int tag) {
            Object value = values.get(tag);
            return value == null ? "" : (String) value;
        }

        int int32(int tag) {
            Object value = values.get(tag);
            return value == null ? 0 : (Integer) value;
        }

        long int64(int tag) {
            Object value = values.get(tag);
            return value == null ? 0L : (Long) value;
        }

        Object message(int tag) {
            Object value = values.get(tag);
            return value == null ? schema.nested.get(tag).get().getDefaultInstanceForType() : value;
        }

        @Override
        public FieldBuilder clear() {
            values.clear();
            return this;
        }

        @Override
        public FieldMessage build() {
            return buildPartial();
        }

        @Override
        public FieldMessage buildPartial() {
            return schema.create.apply(values);
        }

        @Override
        public FieldBuilder clone() {
            FieldBuilder copy = schema.builder.get();
            copy.values.putAll(values);
            return copy;
        }

        @Override
        public FieldMessage getDefaultInstanceForType() {
            return schema.defaultInstance();
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        protected FieldBuilder internalMergeFrom(FieldMessage message) {
            values.putAll(message.values);
            return this;
        }

        @Override
        public FieldBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                int number = WireFormat.getTagFieldNumber(tag);
                int wireType = WireFormat.getTagWireType(tag);
                Kind kind = schema.kinds.get(number);
                boolean varint = kind == Kind.INT32 || kind == Kind.INT64;
                if (kind == null || wireType != (varint ? WireFormat.WIRETYPE_VARINT : WireFormat.WIRETYPE_LENGTH_DELIMITED)) {
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    continue;
                }
                switch (kind) {
                    case STRING:
                        values.put(number, input.readStringRequireUtf8());
                        break;
                    case BYTES:
                        values.put(number, input.readBytes());
                        break;
                    case INT32:
                        values.put(number, input.readInt32());
                        break;
                    case INT64:
                        values.put(number, input.readInt64());
                        break;
                    default:
                        FieldBuilder nested = schema.nested.get(number).get();
                        input.readMessage(nested, registry);
                        values.put(number, nested.buildPartial());
                        break;
                }
            }
        }
    }

    /** Who sends: the device id field carries the user token. */
    public static final class ClientIdentifier extends FieldMessage {
        static final Schema SCHEMA = new Schema(ClientIdentifier::new, Builder::new)
                .field(2, Kind.BYTES);

        ClientIdentifier(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public ByteString getDeviceid() {
            return bytes(2);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends FieldBuilder {
            Builder() {
                super(SCHEMA);
            }

            public Builder setDeviceid(ByteString value) {
                set(2, value);
                return this;
            }

            @Override
            public ClientIdentifier build() {
                return (ClientIdentifier) super.build();
            }
        }
    }

    /** The app's version code and name, the system version and the React Native bundle version. */
    public static final class ClientVersion extends FieldMessage {
        static final Schema SCHEMA = new Schema(ClientVersion::new, Builder::new)
                .field(1, Kind.INT32)
                .field(2, Kind.STRING)
                .field(3, Kind.INT32)
                .field(4, Kind.STRING);

        ClientVersion(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public int getAppversion() {
            return int32(1);
        }

        public String getAppVersionName() {
            return string(2);
        }

        public int getRnVersion() {
            return int32(3);
        }

        public String getSystemVersion() {
            return string(4);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends FieldBuilder {
            Builder() {
                super(SCHEMA);
            }

            public Builder setAppversion(int value) {
                set(1, value);
                return this;
            }

            public Builder setAppVersionName(String value) {
                set(2, value);
                return this;
            }

            public Builder setRnVersion(int value) {
                set(3, value);
                return this;
            }

            public Builder setSystemVersion(String value) {
                set(4, value);
                return this;
            }

            @Override
            public ClientVersion build() {
                return (ClientVersion) super.build();
            }
        }
    }

    /** Logs the user's token out of the notification channel. */
    public static final class RequestShopeepayLogout extends FieldMessage {
        static final Schema SCHEMA = new Schema(RequestShopeepayLogout::new, Builder::new)
                .field(1, Kind.STRING)
                .field(2, Kind.INT64)
                .field(3, Kind.STRING)
                .field(4, Kind.STRING)
                .field(5, Kind.STRING)
                .message(100, ClientIdentifier.Builder::new)
                .message(101, ClientVersion.Builder::new);

        RequestShopeepayLogout(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends FieldBuilder {
            Builder() {
                super(SCHEMA);
            }

            public String getRequestid() {
                return string(1);
            }

            public Builder setRequestid(String value) {
                set(1, value);
                return this;
            }

            public long getTimestamp() {
                return int64(2);
            }

            public Builder setTimestamp(long value) {
                set(2, value);
                return this;
            }

            public String getCountry() {
                return string(3);
            }

            public Builder setCountry(String value) {
                set(3, value);
                return this;
            }

            public String getToken() {
                return string(4);
            }

            public Builder setToken(String value) {
                set(4, value);
                return this;
            }

            public String getPlatform() {
                return string(5);
            }

            public Builder setPlatform(String value) {
                set(5, value);
                return this;
            }

            public ClientIdentifier getClientIdentifier() {
                return (ClientIdentifier) message(100);
            }

            public Builder setClientIdentifier(ClientIdentifier value) {
                set(100, value);
                return this;
            }

            public ClientVersion getClientVersion() {
                return (ClientVersion) message(101);
            }

            public Builder setClientVersion(ClientVersion value) {
                set(101, value);
                return this;
            }

            @Override
            public RequestShopeepayLogout build() {
                return (RequestShopeepayLogout) super.build();
            }
        }
    }

    /** Logs the notification channel in with the user's token. */
    public static final class RequestShopeepayTokenLogin extends FieldMessage {
        static final Schema SCHEMA = new Schema(RequestShopeepayTokenLogin::new, Builder::new)
                .field(1, Kind.STRING)
                .field(2, Kind.INT64)
                .field(3, Kind.STRING)
                .field(4, Kind.STRING)
                .field(5, Kind.STRING)
                .field(10, Kind.STRING)
                .field(11, Kind.STRING)
                .field(12, Kind.STRING)
                .message(100, ClientIdentifier.Builder::new)
                .message(101, ClientVersion.Builder::new);

        RequestShopeepayTokenLogin(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends FieldBuilder {
            Builder() {
                super(SCHEMA);
            }

            public Builder setRequestid(String value) {
                set(1, value);
                return this;
            }

            public Builder setTimestamp(long value) {
                set(2, value);
                return this;
            }

            public Builder setCountry(String value) {
                set(3, value);
                return this;
            }

            public Builder setToken(String value) {
                set(4, value);
                return this;
            }

            public Builder setPlatform(String value) {
                set(5, value);
                return this;
            }

            public Builder setPhone(String value) {
                set(10, value);
                return this;
            }

            public Builder setUsername(String value) {
                set(11, value);
                return this;
            }

            public Builder setEmail(String value) {
                set(12, value);
                return this;
            }

            public ClientIdentifier getClientIdentifier() {
                return (ClientIdentifier) message(100);
            }

            public Builder setClientIdentifier(ClientIdentifier value) {
                set(100, value);
                return this;
            }

            public ClientVersion getClientVersion() {
                return (ClientVersion) message(101);
            }

            public Builder setClientVersion(ClientVersion value) {
                set(101, value);
                return this;
            }

            @Override
            public RequestShopeepayTokenLogin build() {
                return (RequestShopeepayTokenLogin) super.build();
            }
        }
    }

    /** Asks for the lowest app version the server still serves. */
    public static final class GetMinAppVersionReq extends FieldMessage {
        static final Schema SCHEMA = new Schema(GetMinAppVersionReq::new, Builder::new)
                .field(1, Kind.STRING)
                .field(2, Kind.STRING)
                .field(3, Kind.STRING);

        GetMinAppVersionReq(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends FieldBuilder {
            Builder() {
                super(SCHEMA);
            }

            public Builder setRequestid(String value) {
                set(1, value);
                return this;
            }

            public Builder setCountry(String value) {
                set(2, value);
                return this;
            }

            public Builder setMachineCode(String value) {
                set(3, value);
                return this;
            }

            @Override
            public GetMinAppVersionReq build() {
                return (GetMinAppVersionReq) super.build();
            }
        }
    }

    /** The server's answer to a request: its id, error code and message. */
    public static final class ResponseCommon extends FieldMessage {
        static final Schema SCHEMA = new Schema(ResponseCommon::new, Builder::new)
                .field(1, Kind.STRING)
                .field(3, Kind.INT32)
                .field(5, Kind.STRING);

        ResponseCommon(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public String getRequestid() {
            return string(1);
        }

        public int getErrcode() {
            return int32(3);
        }

        public String getErrMessage() {
            return string(5);
        }

        public static ResponseCommon parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(SCHEMA, data);
        }

        public static final class Builder extends FieldBuilder {
            Builder() {
                super(SCHEMA);
            }
        }
    }

    /** A notification pushed by the server: its code, task name and body. */
    public static final class PushMessage extends FieldMessage {
        static final Schema SCHEMA = new Schema(PushMessage::new, Builder::new)
                .field(1, Kind.INT32)
                .field(2, Kind.STRING)
                .field(3, Kind.STRING);

        PushMessage(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public int getNotiCode() {
            return int32(1);
        }

        public String getTaskName() {
            return string(2);
        }

        public String getBody() {
            return string(3);
        }

        public static PushMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(SCHEMA, data);
        }

        public static final class Builder extends FieldBuilder {
            Builder() {
                super(SCHEMA);
            }
        }
    }
}
