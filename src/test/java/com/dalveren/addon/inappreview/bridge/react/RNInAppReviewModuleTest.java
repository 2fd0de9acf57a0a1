package com.dalveren.addon.inappreview.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAInAppReview as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNInAppReviewModuleTest {

    @Test
    public void aReviewCanShowAndANotifyWithoutFieldsIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAInAppReview.canShowInAppReview [\"{\\\"entranceType\\\":1,\\\"bypassFrequencyControl\\\":true}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn GAInAppReview.notifyInAppReview [\"{}\"]"), containsString("Invalid request"));
    }
}
