// Stand-in for Tink's AesEaxProtoSerialization under its shrunk name (com.google.crypto.tink.aead.j):
// a_5 is AES-EAX's type URL as bytes, a(type) the parameters variant of an output prefix type.
package com.google.crypto.tink.aead;

import com.google.crypto.tink.internal.m;
import com.google.crypto.tink.proto.OutputPrefixType;

import java.security.GeneralSecurityException;

public final class j {
    public static final m a_5 = new m("type.googleapis.com/google.crypto.tink.AesEaxKey");

    public static i.a_2 a(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        switch (outputPrefixType) {
            case TINK:
                return i.a_2.TINK;
            case CRUNCHY:
            case LEGACY:
                return i.a_2.CRUNCHY;
            case RAW:
                return i.a_2.NO_PREFIX;
            default:
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType);
        }
    }
}
