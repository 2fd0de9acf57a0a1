// Stand-in for Tink's shaded protobuf ExtensionRegistryLite under its shrunk name
// (com.google.crypto.tink.shaded.protobuf.p): a() is the empty registry a parse is given.
package com.google.crypto.tink.shaded.protobuf;

public final class p {
    private static final p EMPTY = new p();

    public static p a() {
        return EMPTY;
    }
}
