// Stand-in for Tink's AesEaxKey proto under its shrunk name (com.google.crypto.tink.proto.i): read from
// its wire form by D (parseFrom; fields 1 version, 2 params with 1 the IV size, 3 the key value);
// B() is the version, A() the params, z() the key bytes.
package com.google.crypto.tink.proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.a0;
import com.google.crypto.tink.shaded.protobuf.p;

import java.io.ByteArrayOutputStream;

public final class i {
    private final int version;
    private final AesEaxParams params;
    private final ByteString keyValue;

    private i(int version, AesEaxParams params, ByteString keyValue) {
        this.version = version;
        this.params = params;
        this.keyValue = keyValue;
    }

    public int B() {
        return version;
    }

    public AesEaxParams A() {
        return params;
    }

    public ByteString z() {
        return keyValue;
    }

    public static i D(ByteString value, p registry) throws a0 {
        Reader key = new Reader(value.p());
        int version = 0;
        int ivSize = 0;
        byte[] keyBytes = new byte[0];
        while (key.more()) {
            long tag = key.varint();
            int field = (int) (tag >>> 3);
            int wireType = (int) (tag & 7);
            if (field == 1 && wireType == 0) {
                version = (int) key.varint();
            } else if (field == 2 && wireType == 2) {
                Reader params = new Reader(key.bytes());
                while (params.more()) {
                    long paramTag = params.varint();
                    if (paramTag == (1 << 3)) {
                        ivSize = (int) params.varint();
                    } else {
                        params.skip((int) (paramTag & 7));
                    }
                }
            } else if (field == 3 && wireType == 2) {
                keyBytes = key.bytes();
            } else {
                key.skip(wireType);
            }
        }
        return new i(version, new AesEaxParams(ivSize), new ByteString(keyBytes));
    }

    /** Reads protobuf's wire form: varints and length-delimited fields. */
    private static final class Reader {
        private final byte[] data;
        private int pos;

        Reader(byte[] data) {
            this.data = data;
        }

        boolean more() {
            return pos < data.length;
        }

        long varint() throws a0 {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= data.length) {
                    throw new a0("Truncated varint");
                }
                byte b = data[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new a0("Malformed varint");
        }

        byte[] bytes() throws a0 {
            int length = (int) varint();
            if (length < 0 || pos + length > data.length) {
                throw new a0("Truncated length-delimited field");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream(length);
            out.write(data, pos, length);
            pos += length;
            return out.toByteArray();
        }

        void skip(int wireType) throws a0 {
            switch (wireType) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: bytes(); break;
                case 5: pos += 4; break;
                default: throw new a0("Unsupported wire type " + wireType);
            }
        }
    }
}
