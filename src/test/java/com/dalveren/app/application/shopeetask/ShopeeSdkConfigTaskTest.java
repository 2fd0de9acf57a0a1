package com.dalveren.app.application.shopeetask;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixbevo.network.gateway.token.AuthCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ShopeeSdkConfigTaskTest {

    /** The start-up task gets past SDKManager.init (its key and trust managers) and hands the gateway's tokens to the app's auth manager. */
    @Test
    public void startUpRegistersTheAppAuthManagerWithTheGateway() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!AuthCenter.instanceLazy.getValue().getAuthListeners().contains(SppAuthManager2.instanceLazy.getValue())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AuthCenter.instanceLazy.getValue().getAuthListeners().contains(SppAuthManager2.instanceLazy.getValue()));
    }
}
