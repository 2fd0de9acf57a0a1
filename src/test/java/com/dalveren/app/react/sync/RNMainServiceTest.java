package com.dalveren.app.react.sync;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.Binding;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.RnMainServiceBinder;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactManager;
import com.dalveren.react.testing.ShadowMMKV;

import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The main process's React service, bound as the bundle sync's process binds it (each call parcelled). */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNMainServiceTest {

    @Test
    public void aRemoteClientReadsTheMallUrlAndTheReactState() throws Exception {
        Device device = new Device();
        device.launch();

        assertThat(device.step("bind com.dalveren.app.react.sync.RNMainService"), containsString("connected: com.dalveren.app.react.sync.RNMainService com.dalveren.app.IRNMainService"));
        RnMainServiceBinder client = new RnMainServiceBinder.Stub.Proxy2(
                Binding.bind(new Intent(ShopeeApplication.getInstance(), RNMainService.class)));
        assertEquals("https://mall.store-vn.example/", client.getDeviceId());
        assertEquals(ReactManager.getInstance().isEnabled(), client.isReactNativeEnabled());
        // No manifest installed reads as "" on the app's side.
        assertEquals(ReactManager.getRnVersion(), Objects.toString(client.getJsBundleVersion(), ""));
        assertFalse(client.isModuleEnabled("android_rn_unknown_module"));
    }
}
