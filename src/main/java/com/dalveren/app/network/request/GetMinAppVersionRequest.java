/*
 * Builds the minimum-app-version query packet under command 27; only the request id varies,
 * because country and machine code are fixed values.
 */
package com.dalveren.app.network.request;

import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.protocol.action.GetMinAppversion;

public final class GetMinAppVersionRequest extends BaseSppRequest {
    @Override
    public final TcpPacket buildPacket() {
        GetMinAppversion.Builder builder = new GetMinAppversion.Builder()
                .requestid(requestId.valueAsString())
                .country("VN")
                .machine_code("android");
        return new TcpPacket(
                27,
                builder.build().toByteArray()
        );
    }
}
