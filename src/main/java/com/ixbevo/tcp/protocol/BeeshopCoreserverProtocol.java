/*
 * Holds a generated file descriptor and builds reflection data for its first message type, a
 * message header. When the class loads, the static block looks up message type 0 and builds the
 * accessor table that generated message code uses to reach fields by name.
 */
package com.ixbevo.tcp.protocol;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class BeeshopCoreserverProtocol {
    /**
     * Must stay declared above the static block. Static initializers run in textual order, so the
     * block's getDescriptor() call would otherwise see null.
     */
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{""},
            new Descriptors.FileDescriptor[0]);
    public static final Descriptors.Descriptor internal_static_beeshop_coreserver_protocol_MessageHeader_descriptor;
    public static final GeneratedMessageV3.FieldAccessorTable internal_static_beeshop_coreserver_protocol_MessageHeader_fieldAccessorTable;

    static {
        internal_static_beeshop_coreserver_protocol_MessageHeader_descriptor = BeeshopCoreserverProtocol.getDescriptor().getMessageTypes().get(0);
        // The accessor table matches these camel-case names to the header's fields by position, so
        // this list must follow the descriptor's field order and count.
        GeneratedMessageV3.FieldAccessorTable accessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_beeshop_coreserver_protocol_MessageHeader_descriptor, new String[]{"ExtendedService", "ServiceId", "Cmd", "CompressionAware", "Compressed", "MessageType", "AppType", "Timeout", "StreamFrameId", "RequestId", "Source", "BusinessId", "AdminBearerToken", "SessionId", "CountryId", "GatewayRoutingRule", "AlbConnectionId", "PushMessageFormat", "ShopeeBaggage", "RegisterSession"});
        internal_static_beeshop_coreserver_protocol_MessageHeader_fieldAccessorTable = accessorTable;
    }

    private BeeshopCoreserverProtocol() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        BeeshopCoreserverProtocol.registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
