/*
 * Builds and sends a password login. loginWithPassword fills every field that buildPacket reads,
 * then registers the request with RequestManager.registry and calls send. Those fields are a fixed
 * otp seed, the device id, fingerprint and user agent, the username, a SHA-256 based password
 * value and a cleared skip session. buildPacket adds the React version, client id, security
 * fingerprint and the "ivs" feature flag, then wraps the Login message in a TcpPacket with command
 * number 13.
 */
package com.dalveren.app.network.request.login;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.manager.RequestManager;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper;
import com.dalveren.app.util.DeviceInfo;
import com.dalveren.app.util.tongdun.SPSSDKDelegate;
import com.dalveren.protocol.action.DeviceExt;
import com.dalveren.protocol.action.Login;
import com.dalveren.protocol.ads.action.TrackingPlatformType;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.ByteString;

public final class LoginRequest extends BaseLoginRequest {
    public byte[] deviceFingerprint;
    public String deviceId;
    public String otpSeed;
    public String password;
    public String skipRegisterSession;
    public String userAgent;
    public String username;

    @Override
    public final TcpPacket buildPacket() {
        Login.Builder builder = new Login.Builder().requestid(this.requestId.valueAsString()).country("VN").username(this.username).password(this.password).is_web(Boolean.FALSE).deviceid(ByteString.encodeUtf8(this.deviceId)).appversion(54905).is_user_login(Boolean.TRUE).otp_seed(this.otpSeed).timestamp((int) (System.currentTimeMillis() / 1000)).ext(new DeviceExt.Builder().deviceid(ByteString.encodeUtf8(this.deviceId)).device_fingerprint(ByteString.of(this.deviceFingerprint)).user_agent(this.userAgent).build()).source("android-app_shopeepay-app").platform(TrackingPlatformType.ANDROID_APP.getValue()).app_version_name(AppManagerHelper.getVersionName());
        ReactManager reactManager = ReactManager.getInstance();
        reactManager.getClass();
        Integer rnVersion = null;
        try {
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, so in
            // those cases rnVersion stays null instead of failing the build.
            rnVersion = Integer.parseInt(reactManager.getRnVersion());
        } catch (NumberFormatException ignored) {
        }
        String clientId = ShopeeApplication.getInstance().userComponent.deviceStore().getClientId();
        JsonObject features = ShopeeApplication.getInstance().userComponent.featureToggleManager().store.getFeatures();
        // When the store has no features, an empty object stands in, so the "ivs" lookup below
        // yields null and supportIvs stays false.
        if (features == null) {
            features = new JsonObject();
        }
        JsonElement ivsElement = features.get("ivs");
        boolean supportIvs = false;
        if (ivsElement != null) {
            // When an "ivs" entry exists, its boolean value decides support_ivs; when it is
            // absent, support_ivs is false.
            supportIvs = ivsElement.getAsBoolean();
        }
        Login.Builder clientBuilder = builder.rn_version(rnVersion).support_whats_app(Boolean.TRUE).clientid(clientId);
        SPSSDKDelegate delegate = SPSSDKDelegate.INSTANCE;
        Login.Builder ivsBuilder = clientBuilder.security_device_fingerprint(SPSSDKDelegate.getDeviceFingerPrint(ShopeeApplication.getInstance())).support_ivs(supportIvs);
        // The field is added only for non-empty text; loginWithPassword sets it to null, so that
        // path never sends it.
        if (!TextUtils.isEmpty(this.skipRegisterSession)) {
            ivsBuilder.skip_register_session(this.skipRegisterSession);
        }
        return new TcpPacket(13, ivsBuilder.build().toByteArray());
    }

    public final void loginWithPassword(String username, String password) {
        this.otpSeed = "seed_login";
        this.deviceId = ShopeeApplication.getInstance().userComponent.deviceStore().getDeviceId();
        this.deviceFingerprint = ShopeeApplication.getInstance().userComponent.deviceStore().getFingerprint();
        DeviceInfo.getInstance().getClass();
        this.userAgent = DeviceInfo.getBrandModelInfo();
        this.username = username;
        String hashedPassword = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            // The password first passes through androidx.browser.a_2.s, and getBytes encodes the
            // result in the platform default charset. The digest is then passed to
            // androidx.browser.a_2.C to form the stored value.
            instance.update(androidx.browser.a_2.s(password).getBytes());
            hashedPassword = androidx.browser.a_2.C(instance.digest());
        } catch (NoSuchAlgorithmException ignored) {
        }
        // If SHA-256 is unavailable, the exception is swallowed and password stays null.
        this.password = hashedPassword;
        this.skipRegisterSession = null;
        RequestManager.getInstance().getClass();
        // Registration comes before send, so the request is already in the registry when sending
        // starts.
        RequestManager.registry.register(this);
        send();
    }
}
