package com.dalveren.dalnezo.keyboard.bridge;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPNumKeyboard in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SPPNumKeyboardModule73Test {

    @Test
    public void theKeyboardHeightIsTheKeyboardManagers() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 SPPNumKeyboard.getKeyboardHeightByKeyboardType [0]"), containsString("promise resolved: [\"{\\\"keyboardHeight\\\":222}\"]"));
    }
}
