// Stand-in for Tink's chunked MAC primitive under its shrunk name (com.google.crypto.tink.mac.internal.b_2):
// a is its shared marker, read before one is built.
package com.google.crypto.tink.mac.internal;

public class b_2 {
    public static final Object a = new Object();
}
