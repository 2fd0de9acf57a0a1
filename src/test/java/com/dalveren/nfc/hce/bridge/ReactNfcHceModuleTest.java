package com.dalveren.nfc.hce.bridge;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAHce in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReactNfcHceModuleTest {

    @Test
    public void startServiceStartsTheHceService() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAHce.startService [\"{}\"]"), containsString("-> service com.dalveren.nfc.hce.service.HceHostApduService"));
    }
}
