package com.dalveren.addon.apminfofeatures.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** APMInfoFeatures as JavaScript calls it on the app's V2 React screen in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ApmInfoFeaturesModuleV2Test {

    @Test
    public void aCustomPageIdIsTakenForTheScreensRootOnly() {
        Device device = new Device();
        device.launch();

        String opened = device.step("rn2 APMInfoFeatures.setCustomPageId [999, \"home_page\"]");
        assertThat(opened, containsString("rootTag not matching"));
        int tag = RootTags.of(opened);
        assertThat(device.step("rn2 APMInfoFeatures.setCustomPageId [" + tag + ", \"home_page\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
    }
}
