package com.dalveren.react.modules.imageview;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** RCTImageView through the classic instance's UI manager: a source that is not there starts loading and reports its error. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNImageViewManagerTest {

    @Test
    public void aMissingSourceIsReportedAsAnError() {
        Device device = new Device();
        device.launch();

        String out = device.step("view RCTImageView {\"src\": [{\"uri\": \"file:///nonexistent.png\"}], \"shouldNotifyLoadEvents\": true}");
        assertThat(out, containsString("to JavaScript: RCTEventEmitter.receiveEvent [1002,\"topLoadStart\",{}]"));
        assertThat(out, containsString("to JavaScript: RCTEventEmitter.receiveEvent [1002,\"topError\",{\"error\":\"Failed to load resource"));
        assertThat(device.step("view RCTImageView {\"resizeMode\": \"bogus\"}"), containsString("Invalid resize mode: 'bogus'"));
    }
}
