package com.ixbevo.scan.hmsscan;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPCodeScannerView through the V2 instance's UI manager: without the camera permission a scan mode is refused with error 11. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SPPCodeScannerViewManager73Test {

    @Test
    public void aScanModeWithoutCameraPermissionIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view2 SPPCodeScannerView {\"activeConfig\": \"{\\\"mode\\\": 0, \\\"config\\\": {}}\"}"), containsString("to JavaScript: RCTEventEmitter.receiveEvent [1002,\"onError\",{\"errNo\":11.0}]"));
        assertThat(device.step("rn2 UIManager.dispatchViewManagerCommand [1002, 21, []]"), containsString("dispatchViewManagerCommand [1002.0,21.0,[]]"));
    }
}
