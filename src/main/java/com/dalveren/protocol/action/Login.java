package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * Password login request (command 13): the user's name and hashed password with the app, device
 * and client details, sent by LoginRequest. Every field may be null. The field numbers follow the
 * order in which LoginRequest fills the builder; no schema gives them.
 */
public final class Login extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String requestid;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String country;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String username;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String password;

  @ProtoField(tag = 5, type = Message.Datatype.BOOL)
  public final Boolean is_web;

  @ProtoField(tag = 6, type = Message.Datatype.BYTES)
  public final ByteString deviceid;

  @ProtoField(tag = 7, type = Message.Datatype.INT32)
  public final Integer appversion;

  @ProtoField(tag = 8, type = Message.Datatype.BOOL)
  public final Boolean is_user_login;

  @ProtoField(tag = 9, type = Message.Datatype.STRING)
  public final String otp_seed;

  @ProtoField(tag = 10, type = Message.Datatype.INT32)
  public final Integer timestamp;

  @ProtoField(tag = 11)
  public final DeviceExt ext;

  @ProtoField(tag = 12, type = Message.Datatype.STRING)
  public final String source;

  @ProtoField(tag = 13, type = Message.Datatype.INT32)
  public final Integer platform;

  @ProtoField(tag = 14, type = Message.Datatype.STRING)
  public final String app_version_name;

  @ProtoField(tag = 15, type = Message.Datatype.INT32)
  public final Integer rn_version;

  @ProtoField(tag = 16, type = Message.Datatype.BOOL)
  public final Boolean support_whats_app;

  @ProtoField(tag = 17, type = Message.Datatype.STRING)
  public final String clientid;

  @ProtoField(tag = 18, type = Message.Datatype.STRING)
  public final String security_device_fingerprint;

  @ProtoField(tag = 19, type = Message.Datatype.BOOL)
  public final Boolean support_ivs;

  @ProtoField(tag = 20, type = Message.Datatype.STRING)
  public final String skip_register_session;

  private Login(Login.Builder builder) {
    this(builder.requestid, builder.country, builder.username, builder.password, builder.is_web, builder.deviceid, builder.appversion, builder.is_user_login, builder.otp_seed, builder.timestamp, builder.ext, builder.source, builder.platform, builder.app_version_name, builder.rn_version, builder.support_whats_app, builder.clientid, builder.security_device_fingerprint, builder.support_ivs, builder.skip_register_session);
    setBuilder(builder);
  }

  public Login(String requestid, String country, String username, String password, Boolean is_web, ByteString deviceid, Integer appversion, Boolean is_user_login, String otp_seed, Integer timestamp, DeviceExt ext, String source, Integer platform, String app_version_name, Integer rn_version, Boolean support_whats_app, String clientid, String security_device_fingerprint, Boolean support_ivs, String skip_register_session) {
    this.requestid = requestid;
    this.country = country;
    this.username = username;
    this.password = password;
    this.is_web = is_web;
    this.deviceid = deviceid;
    this.appversion = appversion;
    this.is_user_login = is_user_login;
    this.otp_seed = otp_seed;
    this.timestamp = timestamp;
    this.ext = ext;
    this.source = source;
    this.platform = platform;
    this.app_version_name = app_version_name;
    this.rn_version = rn_version;
    this.support_whats_app = support_whats_app;
    this.clientid = clientid;
    this.security_device_fingerprint = security_device_fingerprint;
    this.support_ivs = support_ivs;
    this.skip_register_session = skip_register_session;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof Login)) return false;
    Login o = (Login) obj;
    return equals(requestid, o.requestid)
        && equals(country, o.country)
        && equals(username, o.username)
        && equals(password, o.password)
        && equals(is_web, o.is_web)
        && equals(deviceid, o.deviceid)
        && equals(appversion, o.appversion)
        && equals(is_user_login, o.is_user_login)
        && equals(otp_seed, o.otp_seed)
        && equals(timestamp, o.timestamp)
        && equals(ext, o.ext)
        && equals(source, o.source)
        && equals(platform, o.platform)
        && equals(app_version_name, o.app_version_name)
        && equals(rn_version, o.rn_version)
        && equals(support_whats_app, o.support_whats_app)
        && equals(clientid, o.clientid)
        && equals(security_device_fingerprint, o.security_device_fingerprint)
        && equals(support_ivs, o.support_ivs)
        && equals(skip_register_session, o.skip_register_session);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (requestid != null ? requestid.hashCode() : 0);
      result = result * 37 + (country != null ? country.hashCode() : 0);
      result = result * 37 + (username != null ? username.hashCode() : 0);
      result = result * 37 + (password != null ? password.hashCode() : 0);
      result = result * 37 + (is_web != null ? is_web.hashCode() : 0);
      result = result * 37 + (deviceid != null ? deviceid.hashCode() : 0);
      result = result * 37 + (appversion != null ? appversion.hashCode() : 0);
      result = result * 37 + (is_user_login != null ? is_user_login.hashCode() : 0);
      result = result * 37 + (otp_seed != null ? otp_seed.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (ext != null ? ext.hashCode() : 0);
      result = result * 37 + (source != null ? source.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (app_version_name != null ? app_version_name.hashCode() : 0);
      result = result * 37 + (rn_version != null ? rn_version.hashCode() : 0);
      result = result * 37 + (support_whats_app != null ? support_whats_app.hashCode() : 0);
      result = result * 37 + (clientid != null ? clientid.hashCode() : 0);
      result = result * 37 + (security_device_fingerprint != null ? security_device_fingerprint.hashCode() : 0);
      result = result * 37 + (support_ivs != null ? support_ivs.hashCode() : 0);
      result = result * 37 + (skip_register_session != null ? skip_register_session.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Login> {

    public String requestid;

    public String country;

    public String username;

    public String password;

    public Boolean is_web;

    public ByteString deviceid;

    public Integer appversion;

    public Boolean is_user_login;

    public String otp_seed;

    public Integer timestamp;

    public DeviceExt ext;

    public String source;

    public Integer platform;

    public String app_version_name;

    public Integer rn_version;

    public Boolean support_whats_app;

    public String clientid;

    public String security_device_fingerprint;

    public Boolean support_ivs;

    public String skip_register_session;

    public Builder() {
    }

    public Builder(Login message) {
      super(message);
      if (message == null) return;
      this.requestid = message.requestid;
      this.country = message.country;
      this.username = message.username;
      this.password = message.password;
      this.is_web = message.is_web;
      this.deviceid = message.deviceid;
      this.appversion = message.appversion;
      this.is_user_login = message.is_user_login;
      this.otp_seed = message.otp_seed;
      this.timestamp = message.timestamp;
      this.ext = message.ext;
      this.source = message.source;
      this.platform = message.platform;
      this.app_version_name = message.app_version_name;
      this.rn_version = message.rn_version;
      this.support_whats_app = message.support_whats_app;
      this.clientid = message.clientid;
      this.security_device_fingerprint = message.security_device_fingerprint;
      this.support_ivs = message.support_ivs;
      this.skip_register_session = message.skip_register_session;
    }

    public Login.Builder requestid(String requestid) {
      this.requestid = requestid;
      return this;
    }

    public Login.Builder country(String country) {
      this.country = country;
      return this;
    }

    public Login.Builder username(String username) {
      this.username = username;
      return this;
    }

    public Login.Builder password(String password) {
      this.password = password;
      return this;
    }

    public Login.Builder is_web(Boolean is_web) {
      this.is_web = is_web;
      return this;
    }

    public Login.Builder deviceid(ByteString deviceid) {
      this.deviceid = deviceid;
      return this;
    }

    public Login.Builder appversion(Integer appversion) {
      this.appversion = appversion;
      return this;
    }

    public Login.Builder is_user_login(Boolean is_user_login) {
      this.is_user_login = is_user_login;
      return this;
    }

    public Login.Builder otp_seed(String otp_seed) {
      this.otp_seed = otp_seed;
      return this;
    }

    public Login.Builder timestamp(Integer timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Login.Builder ext(DeviceExt ext) {
      this.ext = ext;
      return this;
    }

    public Login.Builder source(String source) {
      this.source = source;
      return this;
    }

    public Login.Builder platform(Integer platform) {
      this.platform = platform;
      return this;
    }

    public Login.Builder app_version_name(String app_version_name) {
      this.app_version_name = app_version_name;
      return this;
    }

    public Login.Builder rn_version(Integer rn_version) {
      this.rn_version = rn_version;
      return this;
    }

    public Login.Builder support_whats_app(Boolean support_whats_app) {
      this.support_whats_app = support_whats_app;
      return this;
    }

    public Login.Builder clientid(String clientid) {
      this.clientid = clientid;
      return this;
    }

    public Login.Builder security_device_fingerprint(String security_device_fingerprint) {
      this.security_device_fingerprint = security_device_fingerprint;
      return this;
    }

    public Login.Builder support_ivs(Boolean support_ivs) {
      this.support_ivs = support_ivs;
      return this;
    }

    public Login.Builder skip_register_session(String skip_register_session) {
      this.skip_register_session = skip_register_session;
      return this;
    }

    @Override
    public Login build() {
      return new Login(this);
    }
  }
}
