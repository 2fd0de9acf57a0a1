// Stand-in for Tink's byte-string holder under its shrunk name (com.google.crypto.tink.internal.m): the
// printable type URL of a key type as bytes (aead.j.a_5 holds AES-EAX's).
package com.google.crypto.tink.internal;

import java.nio.charset.StandardCharsets;

public final class m {
    public final byte[] a;

    public m(String printable) {
        this.a = printable.getBytes(StandardCharsets.US_ASCII);
    }
}
