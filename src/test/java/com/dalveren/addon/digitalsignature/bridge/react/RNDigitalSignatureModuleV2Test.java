package com.dalveren.addon.digitalsignature.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GADigitalSignature in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNDigitalSignatureModuleV2Test {

    @Test
    public void aSoftTokenNeedsTheSecuritySdk() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GADigitalSignature.initSoftToken [\"{\\\"sessionId\\\":\\\"s1\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"\\\"}\"]"));
    }
}
