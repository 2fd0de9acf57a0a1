package com.dalveren.addon.authtutid.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAAuthForTUTID as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNAuthTutidAccountModuleTest {

    @Test
    public void theAccountAuthAnswers() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAAuthForTUTID.authTUTIDAccount []"), containsString("promise resolved: [\"{\\\"data\\\":{},\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
    }
}
