// Stand-in for Tink's Bytes under its shrunk name (com.google.crypto.tink.util.a_2): an immutable copy
// of a byte array (a, the shrunk copyFrom).
package com.google.crypto.tink.util;

public final class a_2 {
    private final byte[] data;

    private a_2(byte[] data) {
        this.data = data;
    }

    public static a_2 a(byte[] data) {
        return new a_2(data.clone());
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    public int size() {
        return data.length;
    }
}
