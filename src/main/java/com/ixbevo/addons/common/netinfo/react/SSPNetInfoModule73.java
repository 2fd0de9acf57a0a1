/*
 * Gives JavaScript the same getDeviceIP bridge as SSPNetInfoModule. It is built against a
 * separately packaged copy of the bridge's Arguments, ReactApplicationContext and
 * ReactContextBaseJavaModule classes, while Promise, ReactMethod and WritableMap still come from
 * the standard com.facebook.react packages.
 */
package com.ixbevo.addons.common.netinfo.react;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.Arguments;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;
import com.ixbevo.addons.common.netinfo.NetInfoProvider;

@ReactModule(name = SSPNetInfoModule73.NAME)
public class SSPNetInfoModule73 extends ReactContextBaseJavaModule {
    /**
     * This is the same registered name as SSPNetInfoModule's, so JavaScript calls
     * SPPNetInfo.getDeviceIP with either module.
     */
    public static final String NAME = "SPPNetInfo";

    private final NetInfoProvider mProvider;

    public SSPNetInfoModule73(@NonNull ReactApplicationContext context, NetInfoProvider provider) {
        super(context);
        this.mProvider = provider;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void getDeviceIP(@NonNull Promise promise) {
        WritableMap map = Arguments.createMap();
        String ip = this.mProvider.getIpAddress(this.getReactApplicationContext());
        // A null address resolves as deviceIP null.
        map.putString("deviceIP", ip);
        promise.resolve(map);
    }

}
