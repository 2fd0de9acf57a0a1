/*
 * Builds an unbind-account packet under command 131, with every unbind flag false, a fixed
 * country, and the client id read from the device store.
 */
package com.dalveren.app.network.request;

import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.manager.RequestManager;
import com.dalveren.protocol.action.UnBindAccount;

public final class UnbindAccountRequest extends BaseSppRequest {
    @Override
    public final TcpPacket buildPacket() {
        // Each call to buildPacket registers this request in the shared registry, so registration
        // happens when send builds the packet, not before.
        RequestManager.getInstance().getClass();
        RequestManager.registry.register(this);

        UnBindAccount.Builder builder = new UnBindAccount.Builder()
                .is_unbind_facebook(false)
                .is_unbind_beetalk(false)
                .is_unbind_line(false)
                .is_unbind_google(false)
                .country("VN")
                .clientid(ShopeeApplication.getInstance().userComponent.deviceStore().getClientId())
                .requestid(requestId.valueAsString());

        return new TcpPacket(
                131,
                builder.build().toByteArray()
        );
    }
}
