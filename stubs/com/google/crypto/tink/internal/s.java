// Stand-in for Tink's proto key serialization under its shrunk name (com.google.crypto.tink.internal.s,
// ProtoKeySerialization): a is the type URL, c the serialized key proto, e the output prefix type and
// f the key id the prefix needs (null without one).
package com.google.crypto.tink.internal;

import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;

public class s extends u {
    public final String a;
    public final ByteString c;
    public final OutputPrefixType e;
    public final Integer f;

    public s(String typeUrl, ByteString value, OutputPrefixType outputPrefixType, Integer idRequirement) {
        this.a = typeUrl;
        this.c = value;
        this.e = outputPrefixType;
        this.f = idRequirement;
    }
}
