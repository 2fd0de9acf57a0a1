package com.dalveren.addon.customeventfeatures.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** CustomEventFeatures as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNCustomEventFeaturesModuleTest {

    @Test
    public void aCustomEventIsPostedAndAnEmptyOneRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn CustomEventFeatures.postCustomEvent [\"{\\\"eventType\\\":3,\\\"dimensions\\\":[\\\"home\\\"],\\\"values\\\":[1.5]}\"]"), containsString("{\\\"data\\\":{\\\"eventType\\\":3,\\\"dimensions\\\":[\\\"home\\\"],\\\"values\\\":[1.5]},\\\"error\\\":0"));
        assertThat(device.step("rn CustomEventFeatures.postCustomEvent [\"\"]"), containsString("\\\"error\\\":1"));
    }
}
