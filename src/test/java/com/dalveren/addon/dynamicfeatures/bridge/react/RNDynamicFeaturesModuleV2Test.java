package com.dalveren.addon.dynamicfeatures.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** DynamicFeatures in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNDynamicFeaturesModuleV2Test {

    @Test
    public void anInstalledModuleIsReportedAndARequestWithoutNamesRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 DynamicFeatures.checkInstalledModules [\"{\\\"moduleNames\\\":[\\\"cronet\\\"]}\"]"), containsString("{\\\"moduleName\\\":\\\"dfplugincronet\\\",\\\"installed\\\":true}"));
        assertThat(device.step("rn2 DynamicFeatures.initDFModules [\"{}\"]"), containsString("lateinit property moduleNames has not been initialized"));
    }
}
