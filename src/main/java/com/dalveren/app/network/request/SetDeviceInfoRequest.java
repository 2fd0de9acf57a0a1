package com.dalveren.app.network.request;

import com.renvemex.network.tcp.TcpPacket;
import com.google.android.play.core.assetpacks.d1;
import com.dalveren.protocol.action.DeviceExt;
import com.dalveren.protocol.action.SetUserInfo;

import okio.ByteString;

/**
 * All fields are read only when buildPacket runs, so they must be set before send().
 */
public final class SetDeviceInfoRequest extends BaseSppRequest {
    public String deviceId;
    public byte[] deviceFingerprint;
    public String userAgent;
    public String machineCode;
    public boolean fingerprintTempered;
    public byte[] fingerprintBeforeTemper;
    public String language;
    /** The push token of this device; sent as pn_token when set. */
    public String pushToken;
    /** Whether the device looks rooted; the root check's own answer unless the caller sets it. */
    public boolean isRooted = d1.x();
    /** The device's extra info (DeviceStore.getDeviceExtInfo); sent as extinfo when set. */
    public String extInfo;
    /**
     * The push platform the token belongs to ("android_gcm", "android_hms" or "android"). The
     * SetUserInfo packet has no field for it, so it is kept here but not sent.
     */
    public String pushType;

    @Override
    public final TcpPacket buildPacket() {
        // deviceId and deviceFingerprint go through ByteString encoding and must be non-null.
        // deviceId is sent both at the top level and inside DeviceExt. The pre-tamper fingerprint
        // is sent only when fingerprintTempered is true, and may be null otherwise.
        SetUserInfo.Builder requestBuilder = new SetUserInfo.Builder()
                .requestid(requestId.valueAsString())
                .country("VN")
                .deviceid(ByteString.encodeUtf8(this.deviceId))
                .appversion(54905)
                .machine_code(this.machineCode)
                .ext(new DeviceExt.Builder()
                        .deviceid(ByteString.encodeUtf8(this.deviceId))
                        .device_fingerprint(ByteString.of(this.deviceFingerprint))
                        .user_agent(this.userAgent)
                        .is_rooted(this.isRooted)
                        .fingerprint_before_temper(
                                fingerprintTempered ? ByteString.of(this.fingerprintBeforeTemper) : null)
                        .is_fingerprint_tempered(fingerprintTempered)
                        .build())
                .language(this.language);
        if (this.pushToken != null) {
            requestBuilder.pn_token(ByteString.encodeUtf8(this.pushToken));
        }
        if (this.extInfo != null) {
            requestBuilder.extinfo(ByteString.encodeUtf8(this.extInfo));
        }
        return new TcpPacket(
                67,
                requestBuilder.build().toByteArray()
        );
    }
}
