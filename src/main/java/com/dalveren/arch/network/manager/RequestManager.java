/*
 * Tracks TCP requests in a raw map keyed by each request's id as a string. Adding a request whose
 * id is already present replaces the earlier entry.
 */
package com.dalveren.arch.network.manager;

import com.dalveren.arch.network.tcp.request.BaseTcpRequest;

import java.util.HashMap;

public final class RequestManager {
    public static RequestManager instance;
    public final HashMap requests = new HashMap();

    public RequestManager() {
        new HashMap<>();
        new HashMap<>();
    }

    public final void addRequest(BaseTcpRequest baseTcpRequest) {
        this.requests.put(baseTcpRequest.requestId.valueAsString(), baseTcpRequest);
    }
}
