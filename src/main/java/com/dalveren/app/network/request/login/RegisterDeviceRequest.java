/*
 * Builds a Device from deviceId, pnToken and machineCode, which the caller sets beforehand. It
 * nests the Device in a RegisterDevice with the request id and wraps the bytes in a TcpPacket with
 * command number 158.
 */
package com.dalveren.app.network.request.login;

import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.app.network.request.BaseSppRequest;
import com.dalveren.protocol.action.Device;
import com.dalveren.protocol.action.RegisterDevice;

import okio.ByteString;

public final class RegisterDeviceRequest extends BaseSppRequest {
    public String deviceId;
    public String machineCode;
    public ByteString pnToken;

    @Override
    public final TcpPacket buildPacket() {
        Device device;
        Device.Builder builder = new Device.Builder();
        // deviceId is sent as its UTF-8 bytes; appversion and country are fixed.
        builder.deviceid(ByteString.encodeUtf8(this.deviceId)).pn_token(this.pnToken).appversion(54905).country("VN").machine_code(this.machineCode);
        device = builder.build();
        RegisterDevice.Builder builder2 = new RegisterDevice.Builder();
        builder2.requestid(this.requestId.valueAsString()).device(device);
        return new TcpPacket(158, builder2.build().toByteArray());
    }
}
