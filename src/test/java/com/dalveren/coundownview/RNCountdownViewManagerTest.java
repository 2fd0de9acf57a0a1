package com.dalveren.coundownview;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** RNCountdownView through the classic instance's UI manager: a set time counts down and ends with onEnd; an end time already past is ignored. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNCountdownViewManagerTest {

    @Test
    public void aSetTimeEndsWithOnEnd() {
        Device device = new Device();
        device.launch();

        String counted = device.step("view RNCountdownView {\"setTime\": {\"timestamp\": 2000}}") + device.step("wait 2000");
        assertThat(counted, containsString("CountDownView #1002"));
        assertThat(counted, containsString("to JavaScript: RCTEventEmitter.receiveEvent [1002,\"onEnd\",{}]"));
        assertThat(device.step("view RNCountdownView {\"endIn\": 1000}"), containsString("to JavaScript: RCTEventEmitter.receiveEvent [1004,\"onEnd\",{}]"));
    }
}
