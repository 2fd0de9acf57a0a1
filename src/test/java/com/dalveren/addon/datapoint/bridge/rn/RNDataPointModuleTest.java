package com.dalveren.addon.datapoint.bridge.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GADataPoint as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNDataPointModuleTest {

    @Test
    public void contactCollectionAnswersThroughTheEvent() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GADataPoint.startDataCollection [0, \"{\\\"contentTypes\\\":[\\\"contact\\\"]}\"]"), containsString("RNDataPointModule.startDataCollection"));
    }
}
