/*
 * Shared base for these requests. It fixes the server id to the extended core server and, on send,
 * registers the request with the RequestManager singleton before the inherited send runs; the
 * singleton is created on first use.
 */
package com.dalveren.app.network.request.spp;

import com.dalveren.app.network.request.extended.ExtRequest;
import com.dalveren.arch.network.manager.RequestManager;
import com.dalveren.protocol.action.ServerID;

public abstract class SppBaseRequest extends ExtRequest {

    @Override
    public void send() {
        if (RequestManager.instance == null) {
            RequestManager.instance = new RequestManager();
        }
        RequestManager.instance.addRequest(this);
        super.send();
    }

    @Override
    public final int getServerId() {
        return ServerID.CORE_SERVER_EXT.getValue();
    }
}
