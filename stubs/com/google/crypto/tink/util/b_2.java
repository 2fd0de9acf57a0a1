// Stand-in for Tink's SecretBytes under its shrunk name (com.google.crypto.tink.util.b_2): the secret
// bytes of a key.
package com.google.crypto.tink.util;

public final class b_2 {
    public final a_2 bytes;

    public b_2(a_2 bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.size();
    }
}
