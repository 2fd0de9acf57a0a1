/*
 * React Native module that gives JavaScript the device IP address. getDeviceIP asks the injected
 * NetInfoProvider for an address using the application context, then resolves the promise with a
 * map holding it under deviceIP.
 */
package com.ixbevo.addons.common.netinfo.react;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.ixbevo.addons.common.netinfo.NetInfoProvider;

@ReactModule(name = SSPNetInfoModule.NAME)
public class SSPNetInfoModule extends ReactContextBaseJavaModule {
    /**
     * JavaScript finds the module by this string, which both getName and the ReactModule
     * annotation use.
     */
    public static final String NAME = "SPPNetInfo";

    private final NetInfoProvider mProvider;

    public SSPNetInfoModule(@NonNull ReactApplicationContext context, NetInfoProvider provider) {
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
        // putString accepts null, so when the provider has no address the promise still resolves,
        // with deviceIP null.
        map.putString("deviceIP", ip);
        promise.resolve(map);
    }

}
