/*
 * Read-only accessors shared by a client identifier message and its builder, so code can read
 * fields from either one. Each optional field has a has-method, which tells an unset field apart
 * from one set to its default, plus a getter. The text fields clientid and clientIp also expose
 * their stored bytes as a ByteString, while deviceid and deviceFingerprint are raw bytes only. The
 * remaining methods redeclare the protobuf reflection and initialization-check API.
 */
package com.ixbevo.tcp.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.util.List;
import java.util.Map;

public interface ClientIdentifierOrBuilder
        extends MessageOrBuilder {
    public boolean hasClientid();

    public String getClientid();

    public ByteString getClientidBytes();

    public boolean hasDeviceid();

    public ByteString getDeviceid();

    public boolean hasDeviceOs();

    /**
     * Returns the typed enum value, so the caller does not handle the raw number.
     */
    public RequestShopeepayTokenLoginClientDeviceOS getDeviceOs();

    public boolean hasDeviceFingerprint();

    public ByteString getDeviceFingerprint();

    public boolean hasClientIp();

    public String getClientIp();

    public ByteString getClientIpBytes();

    public List<String> findInitializationErrors();

    @Override
    public Map<Descriptors.FieldDescriptor, Object> getAllFields();

    @Override
    public Message getDefaultInstanceForType();

    @Override
    public Descriptors.Descriptor getDescriptorForType();

    @Override
    public Object getField(Descriptors.FieldDescriptor field);

    public String getInitializationErrorString();

    public Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

    public Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

    public int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

    @Override
    public UnknownFieldSet getUnknownFields();

    @Override
    public boolean hasField(Descriptors.FieldDescriptor field);

    public boolean hasOneof(Descriptors.OneofDescriptor oneof);

    @Override
    public boolean isInitialized();
}
