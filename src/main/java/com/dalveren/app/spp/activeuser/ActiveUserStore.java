package com.dalveren.app.spp.activeuser;

import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.network.gateway.api.GatewayRequest;
import com.tencent.mmkv.MMKV;
import com.google.gson.JsonObject;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The active-user report: once a day the app tells the server that this user opened it.
 * active is true while a report is in flight; ActiveUserRequestCallback clears it and, on
 * success, stores the report's time under last_request_time.
 */
public final class ActiveUserStore {

    /** Least time between two reports. */
    public static final long REPORT_INTERVAL_MS = 24L * 60 * 60 * 1000;

    public static final Lazy<MMKV> store$delegate = LazyKt.lazy(() -> MMKV.mmkvWithID("active_user_store"));

    public static volatile boolean active;

    private ActiveUserStore() {
    }

    /**
     * Sends the report unless one is in flight or the last one succeeded less than a day ago.
     */
    public static synchronized void reportIfDue() {
        if (active) {
            return;
        }
        long last = store$delegate.getValue().getLong("last_request_time", 0L);
        if (System.currentTimeMillis() - last < REPORT_INTERVAL_MS) {
            return;
        }
        active = true;
        GatewayRequest.Builder<Object> builder = new GatewayRequest.Builder<>();
        builder.method = "POST";
        builder.path = "/user/v1/spw/version/report";
        builder.body = new JsonObject();
        builder.responseType = Object.class;
        GatewayDispatcher.getInstance().send(new ActiveUserRequestCallback(), builder.build());
    }
}
