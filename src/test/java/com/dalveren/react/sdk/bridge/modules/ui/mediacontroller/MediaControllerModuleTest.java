package com.dalveren.react.sdk.bridge.modules.ui.mediacontroller;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAMediaController's base (the React SDK's module, whose methods the app's module carries) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MediaControllerModuleTest {

    @Test
    public void compressingWithoutAnImageIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAMediaController.compressLocalImageToFileSize [\"{}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"Uri must be non-null\\\"}\"]"));
    }

    @Test
    public void anEmptyImageRequestIsRefused() {
        Device device = new Device();
        device.launch();

        device.step("tap btn_not_now");
        assertThat(device.step("rn GAMediaController.getImage [0, \"\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"Invalid request\\\"}\"]"));
    }
}
