package com.dalveren.addon.customeventfeatures.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** CustomEventFeatures in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNCustomEventFeaturesModuleV2Test {

    @Test
    public void aCustomEventIsPostedAndAnEmptyOneRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 CustomEventFeatures.postCustomEvent [\"{\\\"eventType\\\":3,\\\"dimensions\\\":[\\\"home\\\"],\\\"values\\\":[1.5]}\"]"), containsString("{\\\"data\\\":{\\\"eventType\\\":3,\\\"dimensions\\\":[\\\"home\\\"],\\\"values\\\":[1.5]},\\\"error\\\":0"));
        assertThat(device.step("rn2 CustomEventFeatures.postCustomEvent [\"\"]"), containsString("\\\"error\\\":1"));
    }
}
