// Stand-in for Tink's OutputPrefixType proto enum: how a key's output is prefixed.
package com.google.crypto.tink.proto;

public enum OutputPrefixType {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY
}
