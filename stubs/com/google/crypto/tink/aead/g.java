// Stand-in for Tink's AesEaxKey under its shrunk name (com.google.crypto.tink.aead.g): the parameters,
// the key bytes and the key id its prefix needs; built by a_2 (the Builder), whose a() builds it.
package com.google.crypto.tink.aead;

import com.google.crypto.tink.util.b_2;

public final class g extends androidx.transition.j {
    public final i parameters;
    public final b_2 keyBytes;
    public final Integer idRequirement;

    private g(i parameters, b_2 keyBytes, Integer idRequirement) {
        this.parameters = parameters;
        this.keyBytes = keyBytes;
        this.idRequirement = idRequirement;
    }

    /** The key's value: its secret bytes. */
    @Override
    public Object d() {
        return keyBytes;
    }

    public static final class a_2 {
        public i a;
        public b_2 b;
        public Integer c_4;

        public g a() throws java.security.GeneralSecurityException {
            if (a == null || b == null) {
                throw new java.security.GeneralSecurityException("Cannot build without parameters and key bytes");
            }
            if (a.keySizeBytes != b.size()) {
                throw new java.security.GeneralSecurityException("Key size mismatch");
            }
            if (a.variant != i.a_2.NO_PREFIX && c_4 == null) {
                throw new java.security.GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement");
            }
            return new g(a, b, c_4);
        }
    }
}
