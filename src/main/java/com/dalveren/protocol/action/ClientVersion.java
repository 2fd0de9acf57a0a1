package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Version block that the requests carry at tag 101: the app version code and name, the React
 * Native bundle version and the Android API level. Every field may be null.
 */
public final class ClientVersion extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.INT32)
  public final Integer appversion;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String app_version_name;

  @ProtoField(tag = 3, type = Message.Datatype.INT32)
  public final Integer rn_version;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String system_version;

  private ClientVersion(ClientVersion.Builder builder) {
    this(builder.appversion, builder.app_version_name, builder.rn_version, builder.system_version);
    setBuilder(builder);
  }

  public ClientVersion(Integer appversion, String app_version_name, Integer rn_version, String system_version) {
    this.appversion = appversion;
    this.app_version_name = app_version_name;
    this.rn_version = rn_version;
    this.system_version = system_version;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof ClientVersion)) return false;
    ClientVersion o = (ClientVersion)obj;
    return equals(appversion, o.appversion)
        && equals(app_version_name, o.app_version_name)
        && equals(rn_version, o.rn_version)
        && equals(system_version, o.system_version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = appversion != null ? appversion.hashCode() : 0;
      result = result * 37 + (app_version_name != null ? app_version_name.hashCode() : 0);
      result = result * 37 + (rn_version != null ? rn_version.hashCode() : 0);
      result = result * 37 + (system_version != null ? system_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ClientVersion> {

    public Integer appversion;

    public String app_version_name;

    public Integer rn_version;

    public String system_version;

    public Builder() {
    }

    public Builder(ClientVersion message) {
      super(message);
      if (message == null) return;
      this.appversion = message.appversion;
      this.app_version_name = message.app_version_name;
      this.rn_version = message.rn_version;
      this.system_version = message.system_version;
    }

    public ClientVersion.Builder appversion(Integer appversion) {
      this.appversion = appversion;
      return this;
    }

    public ClientVersion.Builder app_version_name(String app_version_name) {
      this.app_version_name = app_version_name;
      return this;
    }

    public ClientVersion.Builder rn_version(Integer rn_version) {
      this.rn_version = rn_version;
      return this;
    }

    public ClientVersion.Builder system_version(String system_version) {
      this.system_version = system_version;
      return this;
    }

    @Override
    public ClientVersion build() {
      return new ClientVersion(this);
    }
  }
}
