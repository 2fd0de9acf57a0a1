package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Registers the device for push, sent by RegisterDeviceRequest.
 * Every field may be null.
 */
public final class RegisterDevice extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String requestid;

  @ProtoField(tag = 2)
  public final Device device;

  private RegisterDevice(RegisterDevice.Builder builder) {
    this(builder.requestid, builder.device);
    setBuilder(builder);
  }

  public RegisterDevice(String requestid, Device device) {
    this.requestid = requestid;
    this.device = device;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof RegisterDevice)) return false;
    RegisterDevice o = (RegisterDevice) obj;
    return equals(requestid, o.requestid)
        && equals(device, o.device);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (requestid != null ? requestid.hashCode() : 0);
      result = result * 37 + (device != null ? device.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<RegisterDevice> {

    public String requestid;

    public Device device;

    public Builder() {
    }

    public Builder(RegisterDevice message) {
      super(message);
      if (message == null) return;
      this.requestid = message.requestid;
      this.device = message.device;
    }

    public RegisterDevice.Builder requestid(String requestid) {
      this.requestid = requestid;
      return this;
    }

    public RegisterDevice.Builder device(Device device) {
      this.device = device;
      return this;
    }

    @Override
    public RegisterDevice build() {
      return new RegisterDevice(this);
    }
  }
}
