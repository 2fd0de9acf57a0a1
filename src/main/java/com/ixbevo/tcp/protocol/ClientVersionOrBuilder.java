/*
 * Read-only accessors shared by a client version message and its builder. They hold one optional
 * integer field, appversion, plus the protobuf reflection and initialization-check methods. Check
 * hasAppversion before relying on getAppversion, because through the getter an unset field reads
 * the same as one set to zero.
 */
package com.ixbevo.tcp.protocol;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.util.List;
import java.util.Map;

public interface ClientVersionOrBuilder
        extends MessageOrBuilder {
    public boolean hasAppversion();

    public int getAppversion();

    /**
     * Lists the required fields that are missing; the list is empty exactly when isInitialized
     * returns true.
     */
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
