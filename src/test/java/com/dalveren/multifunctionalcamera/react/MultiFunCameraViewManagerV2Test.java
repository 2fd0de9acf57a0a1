package com.dalveren.multifunctionalcamera.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** CameraView through the V2 instance's UI manager: a scan mode asks for the camera permission. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MultiFunCameraViewManagerV2Test {

    @Test
    public void aScanModeAsksForTheCameraPermission() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view2 CameraView {\"activeConfig\": \"{\\\"mode\\\": 0, \\\"config\\\": {}}\"}"), containsString("android.permission.CAMERA (step allow or deny)"));
    }
}
