package com.dalveren.addon.networkinfo.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.dalveren.addon.networkinfo.NetworkInfoProvider;
import com.dalveren.addon.networkinfo.proto.NetworkInfoResponse;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNNetworkInfoModuleTest {

    @Test
    public void getNetworkInfoResolvesTheProvidersInfoForTheHostScreen() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        Object[] asked = new Object[1];
        NetworkInfoProvider provider = Fakes.of(NetworkInfoProvider.class, (method, args) -> {
            asked[0] = args[0];
            ((NetworkInfoProvider.NetworkInfoCallback) args[1]).onInfo(new NetworkInfoResponse(0, "", 2, "LTE"));
            return null;
        });
        RNNetworkInfoModule module = new RNNetworkInfoModule(bridge, provider, false);
        Object[] answer = new Object[1];

        module.getNetworkInfo(new PromiseImpl(args -> answer[0] = args[0], null));

        assertEquals("GANetworkInfo", module.getName());
        assertSame(host.getBaseContext(), asked[0]);
        assertEquals("{\"error\":0,\"errorMessage\":\"\",\"networkType\":2,\"cellularType\":\"LTE\"}", answer[0]);
    }
}
