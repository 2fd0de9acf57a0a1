package com.dalveren.addon.apminfofeatures.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** APMInfoFeatures as JavaScript calls it on the app's React screen, in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ApmInfoFeaturesModuleTest {

    @Test
    public void aCustomPageIdIsTakenForTheScreensRootOnly() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn APMInfoFeatures.setCustomPageId [0, \"home_page\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn APMInfoFeatures.setCustomPageId [999, \"home_page\"]"), containsString("rootTag not matching"));
    }
}
