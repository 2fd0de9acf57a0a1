package com.dalveren.app.react.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.RnMainServiceBinder;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactManager;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;

import java.util.Objects;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNMainServiceTest {

    /** A client in another process parcels each call: it reads the mall's base URL and the React state. */
    @Test
    public void aRemoteClientReadsTheMallUrlAndTheReactState() throws Exception {
        RNMainService service = Robolectric.buildService(RNMainService.class).create().get();
        RnMainServiceBinder client = new RnMainServiceBinder.Stub.Proxy2(service.onBind(new Intent()));

        assertEquals("https://mall.store-vn.example/", client.getDeviceId());
        assertEquals(ReactManager.getInstance().isEnabled(), client.isReactNativeEnabled());
        // No manifest installed reads as "" on the app's side.
        assertEquals(ReactManager.getRnVersion(), Objects.toString(client.getJsBundleVersion(), ""));
        assertFalse(client.isModuleEnabled("android_rn_unknown_module"));
    }
}
