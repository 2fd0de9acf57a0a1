package com.dalveren.app.appuser;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.shpssdk.risk.AdIdHelper;

/** What the user component reads from outside services: the device's advertising id. */
public final class ExternalBridge {
    /** The advertising id ("" when it cannot be read); it blocks, so call it off the main thread. */
    public String getAdvertisingId() {
        return AdIdHelper.getAdIdPair(ShopeeApplication.getInstance()).second;
    }
}
