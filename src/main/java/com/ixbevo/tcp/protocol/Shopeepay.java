/*
 * Holds the protobuf file descriptor and, for six message types, their message descriptors and
 * reflection accessor tables, all built once by the static initializer when the class loads. Each
 * message type is fetched by its index from getDescriptor(), and each accessor table gets the
 * camel-cased field names that generated message classes use to find their getters and setters by
 * reflection. No extensions are registered, because both registerAllExtensions overloads end in an
 * empty method.
 */
package com.ixbevo.tcp.protocol;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class Shopeepay
{
    public static final Descriptors.Descriptor internal_static_tcpgateway_shopeepay_ClientIdentifier_descriptor;
    public static final GeneratedMessageV3.FieldAccessorTable internal_static_tcpgateway_shopeepay_ClientIdentifier_fieldAccessorTable;
    public static final Descriptors.Descriptor internal_static_tcpgateway_shopeepay_ClientVersion_descriptor;
    public static final GeneratedMessageV3.FieldAccessorTable internal_static_tcpgateway_shopeepay_ClientVersion_fieldAccessorTable;
    public static final Descriptors.Descriptor internal_static_tcpgateway_shopeepay_RequestSessionHeartbeat_descriptor;
    public static final GeneratedMessageV3.FieldAccessorTable internal_static_tcpgateway_shopeepay_RequestSessionHeartbeat_fieldAccessorTable;
    public static final Descriptors.Descriptor internal_static_tcpgateway_shopeepay_RequestShopeepayTokenLogin_descriptor;
    public static final GeneratedMessageV3.FieldAccessorTable internal_static_tcpgateway_shopeepay_RequestShopeepayTokenLogin_fieldAccessorTable;
    public static final Descriptors.Descriptor internal_static_tcpgateway_shopeepay_ResponseSessionHeartbeat_descriptor;
    public static final GeneratedMessageV3.FieldAccessorTable internal_static_tcpgateway_shopeepay_ResponseSessionHeartbeat_fieldAccessorTable;
    public static final Descriptors.Descriptor internal_static_tcpgateway_shopeepay_ResponseShopeepayTokenLogin_descriptor;
    public static final GeneratedMessageV3.FieldAccessorTable internal_static_tcpgateway_shopeepay_ResponseShopeepayTokenLogin_fieldAccessorTable;
    /**
     * Private and read through getDescriptor(), so it has to be assigned before any of the message
     * descriptors below are looked up.
     */
    private static Descriptors.FileDescriptor descriptor;
    
    static {
        // Must run first in the block, because every following line reads it through
        // getDescriptor() and would get null without it; the empty array means the file declares
        // no dependencies.
        Shopeepay.descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[] { "" }, new Descriptors.FileDescriptor[0]);
        // Indices 0 to 5 follow the message order inside the file descriptor, so a wrong index
        // would bind a table to the wrong message.
        internal_static_tcpgateway_shopeepay_RequestSessionHeartbeat_descriptor = getDescriptor().getMessageTypes().get(0);
        // The order of the names must match the order of the fields in the message descriptor,
        // because the table pairs each name with the field at the same position.
        internal_static_tcpgateway_shopeepay_RequestSessionHeartbeat_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Shopeepay.internal_static_tcpgateway_shopeepay_RequestSessionHeartbeat_descriptor, new String[] { "Requestid" });
        internal_static_tcpgateway_shopeepay_ResponseSessionHeartbeat_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_tcpgateway_shopeepay_ResponseSessionHeartbeat_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Shopeepay.internal_static_tcpgateway_shopeepay_ResponseSessionHeartbeat_descriptor, new String[] { "Requestid", "Timestamp", "Errcode", "DebugMsg", "ErrMessage" });
        internal_static_tcpgateway_shopeepay_RequestShopeepayTokenLogin_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_tcpgateway_shopeepay_RequestShopeepayTokenLogin_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Shopeepay.internal_static_tcpgateway_shopeepay_RequestShopeepayTokenLogin_descriptor, new String[] { "Requestid", "Timestamp", "Country", "SToken", "ClientIdentifier", "ClientVersion" });
        internal_static_tcpgateway_shopeepay_ResponseShopeepayTokenLogin_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_tcpgateway_shopeepay_ResponseShopeepayTokenLogin_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Shopeepay.internal_static_tcpgateway_shopeepay_ResponseShopeepayTokenLogin_descriptor, new String[] { "Requestid", "Timestamp", "Errcode", "DebugMsg", "ErrMessage" });
        internal_static_tcpgateway_shopeepay_ClientIdentifier_descriptor = getDescriptor().getMessageTypes().get(4);
        internal_static_tcpgateway_shopeepay_ClientIdentifier_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Shopeepay.internal_static_tcpgateway_shopeepay_ClientIdentifier_descriptor, new String[] { "Clientid", "ClientIp", "Deviceid", "DeviceFingerprint", "DeviceOs" });
        internal_static_tcpgateway_shopeepay_ClientVersion_descriptor = getDescriptor().getMessageTypes().get(5);
        internal_static_tcpgateway_shopeepay_ClientVersion_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Shopeepay.internal_static_tcpgateway_shopeepay_ClientVersion_descriptor, new String[] { "Appversion" });
    }
    
    /**
     * Private so the class only serves its static members.
     */
    private Shopeepay() {
    }
    
    public static Descriptors.FileDescriptor getDescriptor() {
        return Shopeepay.descriptor;
    }
    
    /**
     * ExtensionRegistry is a subclass of ExtensionRegistryLite, so the cast selects the other
     * overload instead of recursing into this one.
     */
    public static void registerAllExtensions(final ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }
    
    /**
     * Empty, so registering this file leaves any registry unchanged.
     */
    public static void registerAllExtensions(final ExtensionRegistryLite registry) {
    }
}
