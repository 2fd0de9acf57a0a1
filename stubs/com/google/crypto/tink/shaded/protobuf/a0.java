// Stand-in for Tink's shaded protobuf InvalidProtocolBufferException under its shrunk name
// (com.google.crypto.tink.shaded.protobuf.a0): bytes that are not the message they were read as.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public class a0 extends IOException {
    public a0(String message) {
        super(message);
    }
}
