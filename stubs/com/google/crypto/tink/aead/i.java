// Stand-in for Tink's AesEaxParameters under its shrunk name (com.google.crypto.tink.aead.i): key, IV and
// tag sizes in bytes and the output prefix variant (a_2).
package com.google.crypto.tink.aead;

public final class i {
    public final int keySizeBytes;
    public final int ivSizeBytes;
    public final int tagSizeBytes;
    public final a_2 variant;

    public i(int keySizeBytes, int ivSizeBytes, int tagSizeBytes, a_2 variant) {
        this.keySizeBytes = keySizeBytes;
        this.ivSizeBytes = ivSizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
    }

    /** The output prefix variant: a Tink prefix, a legacy (Crunchy) prefix, or none. */
    public enum a_2 {
        TINK, CRUNCHY, NO_PREFIX
    }
}
