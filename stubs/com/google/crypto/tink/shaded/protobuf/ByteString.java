// Stand-in for the protobuf ByteString that Tink shades (com.google.crypto.tink.shaded.protobuf): an
// immutable run of bytes; p() is the shrunk toByteArray, a copy.
package com.google.crypto.tink.shaded.protobuf;

public final class ByteString {
    private final byte[] bytes;

    public ByteString(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    public byte[] p() {
        return bytes.clone();
    }
}
