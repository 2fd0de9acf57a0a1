/*
 * Builds a SetUserInfo packet under command 67 that sends this device's push token together with
 * device details: id, fingerprint, user agent, machine code, language and the fingerprint-tamper
 * state. All fields are read only when send calls buildPacket, so they must be set before then.
 */
package com.dalveren.app.network.request;

import com.renvemex.network.tcp.TcpPacket;
import com.google.android.play.core.assetpacks.d1;
import com.dalveren.protocol.action.DeviceExt;
import com.dalveren.protocol.action.SetUserInfo;

import okio.ByteString;

public final class SetPnTokenRequest extends BaseSppRequest {
    /**
     * Encoded as UTF-8 into pn_token; unlike the other SetUserInfo requests, it is always written
     * here.
     */
    public String pnToken;
    public String deviceId;
    public byte[] deviceFingerprint;
    public String userAgent;
    public String machineCode;
    public boolean fingerprintTempered;
    /**
     * Read only when fingerprintTempered is true; otherwise fingerprint_before_temper is given
     * null.
     */
    public byte[] fingerprintBeforeTemper;
    public String language;
    // Set with the token; SetUserInfo has no field for them, so they are not sent.
    public String accessKey;
    public byte[] publicKey;
    public boolean pushEnabled;
    public byte[] secretKey;

    @Override
    public final TcpPacket buildPacket() {
        // The device id is written twice, at the top level and inside DeviceExt, both from the
        // same field. appversion and country are fixed values. The rooted flag is taken from
        // d1.x() each time the packet is built, not from a field.
        SetUserInfo.Builder req = new SetUserInfo.Builder()
                .requestid(requestId.valueAsString())
                .country("VN")
                .deviceid(ByteString.encodeUtf8(this.deviceId))
                .pn_token(ByteString.encodeUtf8(this.pnToken))
                .machine_code(this.machineCode)
                .appversion(54905)
                .language(this.language)
                .ext(new DeviceExt.Builder()
                        .deviceid(ByteString.encodeUtf8(this.deviceId))
                        .device_fingerprint(ByteString.of(this.deviceFingerprint))
                        .user_agent(this.userAgent)
                        .is_rooted(d1.x())
                        .fingerprint_before_temper(
                                fingerprintTempered ? ByteString.of(this.fingerprintBeforeTemper) : null)
                        .is_fingerprint_tempered(fingerprintTempered)
                        .build());
        return new TcpPacket(
                67,
                req.build().toByteArray()
        );
    }
}
