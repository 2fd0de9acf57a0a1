package com.dalveren.app.serviceimpl;

import com.dalveren.app.util.tongdun.SPSSDKDelegate;
import com.ixbevo.merge_common.services.DestroyListener;

/**
 * Destruction triggers SDK initialisation through the delegate singleton; each call asks for
 * initialisation again.
 */
public final class TongdunServiceImpl implements DestroyListener {
    @Override
    public final void onDestroyed() {
        SPSSDKDelegate.INSTANCE.initSDK();
    }
}
