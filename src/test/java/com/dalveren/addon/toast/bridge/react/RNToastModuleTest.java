package com.dalveren.addon.toast.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAToast as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNToastModuleTest {

    @Test
    public void aMessageIsShownAndAnEmptyOneRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAToast.showToast [\"{\\\"message\\\":\\\"Saved\\\",\\\"iconType\\\":\\\"success\\\"}\"]"), containsString("promise resolved: [\"{\\\"status\\\":1,\\\"error\\\":0}\"]"));
        assertThat(device.step("rn GAToast.showToast [\"{\\\"message\\\":\\\"\\\"}\"]"), containsString("promise resolved: [\"{\\\"status\\\":0,\\\"error\\\":1}\"]"));
    }
}
