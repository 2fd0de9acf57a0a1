/*
 * Makes the unstarted threads for the gateway executor and names each one with a fixed prefix
 * followed by that thread's own id.
 */
package com.ixbevo.network.gateway.engine;

import java.util.concurrent.ThreadFactory;

import unnamed.Invoker;

public final class GatewayThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        StringBuilder sb = Invoker.toStringBuilder("SPP-GATEWAY-");
        // The id is assigned when the Thread object is built, so the name is set before the thread
        // ever runs.
        sb.append(thread.getId());
        String name = sb.toString();
        thread.setName(name);
        return thread;
    }
}
