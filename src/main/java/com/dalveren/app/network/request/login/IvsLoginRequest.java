/*
 * Builds the IVS login message that ExtRequest.send carries as CMD_IVS_LOGIN to CORE_SERVER_EXT.
 * Callers fill ivsFlowNo, ivsSignature, ivsMethod and, if needed, registerSession before sending.
 * getMessage adds the device id, fingerprint and client id from the device store, plus the brand
 * and model user agent, all read at build time.
 */
package com.dalveren.app.network.request.login;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper;
import com.dalveren.app.util.DeviceInfo;
import com.dalveren.app.util.tongdun.SPSSDKDelegate;
import com.dalveren.app.network.request.extended.ExtRequest;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.DeviceExt;
import com.dalveren.protocol.action.RequestIVSLogin;
import com.dalveren.protocol.action.ServerID;
import com.dalveren.protocol.ads.action.TrackingPlatformType;
import com.squareup.wire.Message;

import java.util.Arrays;

import kotlin.text.StringsKt;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;

public final class IvsLoginRequest extends ExtRequest {
    /**
     * The empty-string defaults keep these fields non-null when a caller never sets them.
     */
    @NotNull
    public String ivsFlowNo = "";
    public int ivsMethod;
    @NotNull
    public String ivsSignature = "";
    public int ivsStatus;
    /**
     * May stay null, in which case getMessage leaves skip_register_session out.
     */
    public String registerSession;

    @Override
    public final int getSize() {
        return CommandExt.CMD_IVS_LOGIN.getValue();
    }

    @Override
    @NotNull
    public final Message getMessage() {
        // Starts false, so the session field is set unless the check below flips it.
        boolean isBlank = false;
        String deviceId = ShopeeApplication.getInstance().userComponent.deviceStore().getDeviceId();
        // getFingerprint must not return null here, because fingerprint.length is read when the
        // array is copied.
        byte[] fingerprint = ShopeeApplication.getInstance().userComponent.deviceStore().getFingerprint();
        DeviceInfo.getInstance().getClass();
        String brandModelInfo = DeviceInfo.getBrandModelInfo();
        String clientId = ShopeeApplication.getInstance().userComponent.deviceStore().getClientId();
        // The timestamp is in whole seconds, so 5250 ms since the epoch gives 5; the fingerprint
        // goes in as an Arrays.copyOf copy of the store's array.
        RequestIVSLogin.Builder builder = new RequestIVSLogin.Builder().requestid(this.requestId.valueAsString()).country("VN").is_web(Boolean.FALSE).is_user_login(Boolean.TRUE).appversion(54905).app_version_name(AppManagerHelper.getVersionName()).source("android-app_shopeepay-app").platform(TrackingPlatformType.ANDROID_APP.getValue()).ext(new DeviceExt.Builder().deviceid(ByteString.encodeUtf8(deviceId)).device_fingerprint(ByteString.of(Arrays.copyOf(fingerprint, fingerprint.length))).user_agent(brandModelInfo).build()).clientid(clientId).timestamp((int) (System.currentTimeMillis() / 1000)).ivs_flow_no(this.ivsFlowNo).ivs_signature(this.ivsSignature).ivs_method(this.ivsMethod).security_device_fingerprint(SPSSDKDelegate.getDeviceFingerPrint(ShopeeApplication.getInstance()));
        String str = this.registerSession;
        // skip_register_session is set only when registerSession is non-null and
        // StringsKt.isBlank(registerSession) is false. Otherwise the field is left out.
        if (str == null || StringsKt.isBlank(str)) {
            isBlank = true;
        }
        if (!isBlank) {
            builder.skip_register_session(this.registerSession);
        }
        return builder.build();
    }

    @Override
    public final int getServerId() {
        return ServerID.CORE_SERVER_EXT.getValue();
    }
}
