package com.dalveren.dalnezo.keyboard.bridge;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPNumKeyboard as JavaScript calls it on the app's React screen, in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SPPNumKeyboardModuleTest {

    @Test
    public void theKeyboardHeightIsTheKeyboardManagersAndAnotherScreensShowIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn SPPNumKeyboard.getKeyboardHeightByKeyboardType [0]"), containsString("promise resolved: [\"{\\\"keyboardHeight\\\":222}\"]"));
        assertThat(device.step("rn SPPNumKeyboard.show [99, \"{}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"data\\\":{\\\"isComplete\\\":false}}\"]"));
    }
}
