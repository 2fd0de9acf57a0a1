package com.dalveren.sz.endpoint.endpointservice.report.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One media codec of the device, as MmsDeviceInfoEvent reports it: the codec's name. The field is
 * optional, so build() performs no required-field check.
 */
public final class CodecInfo extends Message {
  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String name;

  public CodecInfo(String name) {
    this.name = name;
  }

  private CodecInfo(Builder builder) {
    this(builder.name);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this)
      return true;
    if (!(other instanceof CodecInfo))
      return false;
    return equals(this.name, ((CodecInfo) other).name);
  }

  @Override
  public int hashCode() {
    int i = this.hashCode;
    if (i == 0) {
      i = this.name != null ? this.name.hashCode() : 0;
      this.hashCode = i;
    }
    return i;
  }

  public static final class Builder extends Message.Builder<CodecInfo> {
    public String name;

    public Builder() {}

    public Builder(CodecInfo info) {
      super(info);
      if (info == null)
        return;
      this.name = info.name;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    @Override
    public CodecInfo build() {
      return new CodecInfo(this);
    }
  }
}
