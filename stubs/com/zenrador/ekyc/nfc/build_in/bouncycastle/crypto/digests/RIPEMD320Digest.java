// Stand-in for the copy of BouncyCastle that the eKYC NFC SDK bundles under build_in: its
// RIPEMD320Digest is the served one (bcprov), with the rotate-left step that the app's helpers call.
package com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.digests;

public class RIPEMD320Digest extends org.bouncycastle.crypto.digests.RIPEMD320Digest {

    public RIPEMD320Digest() {
        super();
    }

    /** Rotates x left by n bits, the step each RIPEMD round ends with. */
    public int f(int x, int n) {
        return (x << n) | (x >>> (32 - n));
    }
}
