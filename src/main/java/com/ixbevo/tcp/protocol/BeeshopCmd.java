/*
 * Holds the generated protobuf file descriptor that AppType takes its enum descriptor from. The
 * class cannot be instantiated and registers no extensions; the ExtensionRegistry overload only
 * widens its argument and delegates to the lite overload.
 */
package com.ixbevo.tcp.protocol;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;

public final class BeeshopCmd {
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{""},
            new Descriptors.FileDescriptor[0]);

    private BeeshopCmd() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        BeeshopCmd.registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
