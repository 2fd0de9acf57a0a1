package com.dalveren.multifunctionalcamera.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** CameraView through the V2 instance's UI manager: a scan mode asks for the camera permission and, allowed, opens the camera. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MultiFunCameraViewManagerV2Test {

    @Test
    public void aScanModeOpensTheCameraOnceTheCameraIsAllowed() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view2 CameraView {\"activeConfig\": \"{\\\"mode\\\": 0, \\\"config\\\": {}}\"}"), containsString("android.permission.CAMERA (step allow or deny)"));
        // the screen, paused under the prompt, is resumed: the view opens its camera, which the device can't start
        assertThat(device.step("allow"), containsString("toast: Unable to start the camera"));
    }
}
