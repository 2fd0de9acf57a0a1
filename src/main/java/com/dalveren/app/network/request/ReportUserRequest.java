/*
 * Builds a report-user packet from userId and reason. Both must be set before send, because
 * buildPacket reads them only when send calls it.
 */
package com.dalveren.app.network.request;

import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.protocol.action.ReportUser;

public final class ReportUserRequest extends BaseSppRequest {
    public long userId;
    public String reason;

    @Override
    public final TcpPacket buildPacket() {
        ReportUser.Builder builder = new ReportUser.Builder()
                .requestid(requestId.valueAsString())
                .reason(reason)
                .userid(userId);

        return new TcpPacket(
                26,
                builder.build().toByteArray()
        );
    }
}
