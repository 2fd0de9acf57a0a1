package com.dalveren.android.nfc.bcaflazz;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GABcaFlazz (the nfc plugin's, on with the app's config enable_bca_flazz_bridge) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNBCAFlazzModuleTest {

    @Test
    public void theCardLibraryVersionCallIsAnsweredWithItsFailure() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 DynamicFeatures.initDFModules [\"{\\\"moduleNames\\\":[\\\"nfc\\\"]}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        // The card library is native code that this machine has not: its call fails and the failure is the answer.
        String answer = device.step("rn GABcaFlazz.getBCAVersionDll [\"{}\"]");
        assertThat(answer, containsString("promise resolved: [\"{\\\"error\\\":1,"));
        assertThat(answer, containsString("BCAFlazzProvider.nativeGetBCAVersionDll()"));
    }
}
