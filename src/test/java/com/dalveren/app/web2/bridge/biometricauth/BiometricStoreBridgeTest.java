package com.dalveren.app.web2.bridge.biometricauth;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BiometricStoreBridgeTest {

    @Test
    public void biometricStoreValueIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":2,\"errorMessage\":\"The device does not have a biometric sensor.\"}",
                String.valueOf(new WebBridgeProbe().call("biometricStoreValue", "{\"key\":\"pin\",\"value\":\"1234\",\"authRequired\":true}")));
    }
}
