package com.dalveren.sz.rnmodule;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.sz.rnmodule.controller.ToggleController;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SSZRNSupportedFeaturesModule (the friends plugin's biz package) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SSZRNSupportedFeaturesModuleTest {

    @Test
    public void aFeatureModelIsKeptByItsBizType() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn SSZRNSupportedFeaturesModule.rnSupportedFeature [\"{\\\"bizType\\\":\\\"lucky_video\\\"}\"]"), containsString("-> com.dalveren.sz.rnmodule.SSZRNSupportedFeaturesModule.rnSupportedFeature"));
        assertThat(ToggleController.getInstance().toggleModels.get("lucky_video").getBizType(), containsString("lucky_video"));
    }

    @Test
    public void theCallSettlesItsPromise() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn SSZRNSupportedFeaturesModule.rnSupportedFeature [\"{\\\"bizType\\\":\\\"lucky_video\\\"}\"]"), containsString("promise resolved"));
    }
}
