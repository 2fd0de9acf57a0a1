// Stand-in for Tink's AesEaxParams proto: the IV size in bytes (y(), the shrunk getIvSize).
package com.google.crypto.tink.proto;

public final class AesEaxParams {
    private final int ivSize;

    public AesEaxParams(int ivSize) {
        this.ivSize = ivSize;
    }

    public int y() {
        return ivSize;
    }
}
