package com.dalveren.sz.endpoint.extra;

import com.dalveren.sz.picuploadsdk.Logger2;

/**
 * The endpoint service's extra log: the raw body of an endpoint config response, before it is
 * parsed and stored.
 */
public final class ExtraLogger {

    private ExtraLogger() {
    }

    public static void log(String body) {
        Logger2.logInfo("EndpointExtra", body);
    }
}
