package com.ixbevo.addons.common.netinfo.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.ixbevo.addons.common.netinfo.NetInfoServiceBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SSPNetInfoModule73Test {

    @Test
    public void getDeviceIpResolvesTheProvidersAddressForTheAppContext() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Object[] asked = new Object[1];
        NetInfoServiceBase addon = new NetInfoServiceBase(ctx -> {
            asked[0] = ctx;
            return "10.0.2.15";
        });
        List<NativeModule> modules = addon.createReactPackage().createNativeModules(context);
        SSPNetInfoModule73 module = (SSPNetInfoModule73) modules.get(0);
        assertEquals("SPPNetInfo", module.getName());

        Object[] result = new Object[1];
        module.getDeviceIP(new PromiseImpl(args -> result[0] = args[0], args -> result[0] = "rejected"));

        assertEquals("10.0.2.15", ((ReadableMap) result[0]).getString("deviceIP"));
        assertSame(context, asked[0]);
    }
}
