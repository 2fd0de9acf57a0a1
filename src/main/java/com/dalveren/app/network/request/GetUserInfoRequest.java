/*
 * Builds a user-info query for the ids in userIds. sendUserInfoRequest fills that list with one
 * id, registers the request and sends it.
 */
package com.dalveren.app.network.request;

import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.app.manager.RequestManager;
import com.dalveren.protocol.action.GetUserInfo;

import java.util.ArrayList;

public final class GetUserInfoRequest extends BaseSppRequest {
    public ArrayList<Long> userIds = new ArrayList<>();

    @Override
    public final TcpPacket buildPacket() {
        // userIds is read here, at send time, so its contents when send runs decide which users
        // are queried.
        GetUserInfo.Builder requestBuilder = new GetUserInfo.Builder()
                .requestid(requestId.valueAsString()).userid(userIds);
        TcpPacket packet = new TcpPacket(
                63,
                requestBuilder.build().toByteArray()
        );
        return packet;
    }

    public final void sendUserInfoRequest(long userId) {
        // Clearing first means each call asks for exactly one user, even if the request object is
        // reused.
        userIds.clear();
        userIds.add(userId);

        RequestManager.getInstance().getClass();
        RequestManager.registry.register(this);
        send();
    }
}
