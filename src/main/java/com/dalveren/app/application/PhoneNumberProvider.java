/*
 * Provides a DeviceInfo for the application (id 0) or a PhoneNumberAddon (any other id), each
 * newly built on every get() call.
 */
package com.dalveren.app.application;

import com.dalveren.addon.phonenumber.impl.PhoneNumberAddon;
import com.dalveren.app.network.internalconnection.InternalConnectionHolder;
import com.dalveren.libdeviceinfo.DeviceInfo;
import com.dalveren.phonenumber.RegionUrls;

import javax.inject.Provider;

public final class PhoneNumberProvider implements Provider {
    public final int id;
    public final AppModule module;

    public PhoneNumberProvider(AppModule appModule, int i) {
        this.id = i;
        this.module = appModule;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        switch (this.id) {
            case 0:
                AppModule appModule = this.module;
                return new DeviceInfo(appModule.application);
            default:
                AppModule appModule2 = this.module;
                appModule2.getClass();
                int stable = InternalConnectionHolder.DEFAULT_CODE;
                // The default environment is read on each get() call, and the addon receives it
                // together with the application held by the module.
                RegionUrls.RegionEnvironment environment = RegionUrls.INSTANCE.defaultEnvironment();
                return new PhoneNumberAddon(appModule2.application, environment);
        }
    }
}
