/*
 * Notification processor on CallbackNotiProcessor with a heartbeat response handler; it reports
 * the fixed id 27 and a name ending in appContext.
 */
package com.ixbevo.notification.processor;

import org.jetbrains.annotations.NotNull;

public final class MinAppVersionProcessor extends CallbackNotiProcessor {
    public MinAppVersionProcessor(int i) {
        super(new HeartbeatResponseHandler(null));
    }

    @Override
    public int getDeviceId() {
        return 27;
    }

    @Override
    @NotNull
    public String getProcessorName() {
        return "NotiGetMinAppVersionProcessor-" + this.appContext;
    }
}
