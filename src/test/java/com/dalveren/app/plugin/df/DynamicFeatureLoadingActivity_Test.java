package com.dalveren.app.plugin.df;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** A React page asks for a feature module that is not installed: the loading screen shows its progress. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DynamicFeatureLoadingActivity_Test {

    @Test
    public void theLoadingScreenOpens() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn2 DynamicFeatures.downloadDFModules [\"{\\\"moduleNames\\\":[\\\"livechat\\\"],\\\"progress\\\":1}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.plugin.df.DynamicFeatureLoadingActivity_ moduleNames=[dfpluginlivechat]"));
        assertThat(s0, containsString("#progressStatusTextView \"Initializing\""));
    }
}
