/*
 * Creates new anonymous implementations of the tracking registry's user info, application, log and
 * network module interfaces. They override nothing, so each behaves as its interface's default
 * methods define. MmsSDKInitializer.init passes one of each to SZTrackingSDKRegistry.Builder.
 */
package com.dalveren.sz.mmsregistry.utils;

import com.dalveren.sz.trackingregistry.modules.ApplicationModule;
import com.dalveren.sz.trackingregistry.modules.LogModule;
import com.dalveren.sz.trackingregistry.modules.NetworkModule;
import com.dalveren.sz.trackingregistry.modules.UserInfoModule;

public final class ModuleFactory {

    public static UserInfoModule newUserInfoModule(){
        return new UserInfoModule() {
        };
    }

    public static ApplicationModule newApplicationModule(){
        return new ApplicationModule() {

        };
    }

    public static LogModule newLogModule(){
        return new LogModule() {
        };
    }

    public static NetworkModule newNetworkModule(){
        return new NetworkModule() {};
    }

}
