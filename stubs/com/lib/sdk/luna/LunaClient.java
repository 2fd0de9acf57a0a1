// Stand-in for the Luna SDK's client (com.lib.sdk.luna, an outside SDK that no registry serves): the
// SDK's engine, which answers the page's Luna requests, is not in this build, so a request is only
// logged and answered with an empty value.
package com.lib.sdk.luna;

import android.content.Context;
import android.util.Log;

public final class LunaClient {
    private static volatile LunaClient instance;

    private final Context context;

    private LunaClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static LunaClient getInstance(Context context) {
        if (instance == null) {
            synchronized (LunaClient.class) {
                if (instance == null) {
                    instance = new LunaClient(context);
                }
            }
        }
        return instance;
    }

    /** No engine runs here: the request is logged and the answer is empty. */
    public String execute(LunaRequest request) {
        Log.i("LunaClient", "no Luna engine in this build: " + request);
        return "";
    }
}
