package com.dalveren.react.sdkv2.view.boundbox;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** ImageBoundBoxView through the V2 instance's UI manager: a config is checked before its image is loaded. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImageBoundBoxViewManagerTest {

    @Test
    public void aConfigIsCheckedThenItsImageLoaded() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view2 ImageBoundBoxView {\"config\": \"{\\\"uri\\\": \\\"file:///data/img.png\\\", \\\"width\\\": 100, \\\"height\\\": 80, \\\"boxes\\\": [{\\\"x\\\": 10, \\\"y\\\": 10, \\\"width\\\": 20, \\\"height\\\": 20}]}\"}"), containsString("to JavaScript: RCTEventEmitter.receiveEvent [1002,\"onError\",{\"errorCode\":31.0}]"));
        assertThat(device.step("view2 ImageBoundBoxView {\"config\": \"{\\\"uri\\\": \\\"file:///data/img.png\\\", \\\"width\\\": 0, \\\"height\\\": 80, \\\"boxes\\\": [{\\\"x\\\": 10, \\\"y\\\": 10, \\\"width\\\": 20, \\\"height\\\": 20}]}\"}"), containsString("to JavaScript: RCTEventEmitter.receiveEvent [1004,\"onError\",{\"errorCode\":23.0}]"));
    }
}
