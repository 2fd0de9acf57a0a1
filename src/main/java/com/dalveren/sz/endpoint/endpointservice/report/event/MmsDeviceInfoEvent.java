/*
 * Wire protobuf message describing a device by a repeated list of CodecInfo messages and an
 * optional uint64 memory size. No field is required, so Builder.build() constructs the message
 * without a check. The message keeps an immutable copy of the list, while a Builder seeded from a
 * message gets its own mutable copy, so edits to the builder do not reach the source message.
 */
package com.dalveren.sz.endpoint.endpointservice.report.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import unnamed.StringBuilders;

public final class MmsDeviceInfoEvent extends Message {
  public static final List<CodecInfo> DEFAULT_CODEC_INFOS = Collections.emptyList();
  
  public static final Long DEFAULT_MEMORY_SIZE = Long.valueOf(0L);
  
  private static final long serialVersionUID = 0L;
  
  @ProtoField(label = Message.Label.REPEATED, messageType = CodecInfo.class, tag = 1)
  public final List<CodecInfo> codec_infos;
  
  @ProtoField(tag = 2, type = Message.Datatype.UINT64)
  public final Long memory_size;
  
  public MmsDeviceInfoEvent(List<CodecInfo> list, Long memory_size) {
    // The list is copied into an immutable one here, so later changes to the caller's list do not
    // alter the message.
    this.codec_infos = Message.immutableCopyOf(list);
    this.memory_size = memory_size;
  }
  
  private MmsDeviceInfoEvent(Builder builder) {
    this(builder.codec_infos, builder.memory_size);
    setBuilder(builder);
  }
  
  @Override
  public boolean equals(Object other) {
    boolean bool = true;
    if (other == this)
      return true; 
    if (!(other instanceof MmsDeviceInfoEvent))
      return false; 
    MmsDeviceInfoEvent event = (MmsDeviceInfoEvent) other;
    if (!equals(this.codec_infos, event.codec_infos) || 
      !equals(this.memory_size, event.memory_size))
      bool = false; 
    return bool;
  }
  
  @Override
  public int hashCode() {
    int i = this.hashCode;
    if (i == 0) {
      int j;
      List<CodecInfo> list = this.codec_infos;
      // Example: an empty codec list (List hash 1) with memory_size 5 gives 37*1 + 5 = 42; a null
      // list seeds 1 in place of a list hash.
      if (list != null) {
        j = list.hashCode();
      } else {
        j = 1;
      } 
      Long memorySize = this.memory_size;
      j = 37 * j + ((memorySize != null) ? memorySize.hashCode() : 0);
      this.hashCode = j;
      i = j;
    } 
    return i;
  }
  
  @Override
  public String toString() {
    StringBuilder stringBuilder = StringBuilders.create("MmsDeviceInfoEvent{codec_infos=");
    stringBuilder.append(this.codec_infos);
    stringBuilder.append(", memory_size=");
    return stringBuilder.append(this.memory_size).append('}').toString();
  }
  
  public static final class Builder extends Message.Builder<MmsDeviceInfoEvent> {
    public List<CodecInfo> codec_infos;
    
    public Long memory_size;
    
    public Builder() {}
    
    public Builder(MmsDeviceInfoEvent event) {
      super(event);
      if (event == null)
        return; 
      this.codec_infos = Message.copyOf(event.codec_infos);
      this.memory_size = event.memory_size;
    }
    
    @Override
    public MmsDeviceInfoEvent build() {
      return new MmsDeviceInfoEvent(this);
    }
    
    public Builder codec_infos(List<CodecInfo> list) {
      // Rejects a list that holds null elements before storing it.
      this.codec_infos = Message.Builder.checkForNulls(list);
      return this;
    }
    
    public Builder memory_size(Long memory_size) {
      this.memory_size = memory_size;
      return this;
    }
  }
}
