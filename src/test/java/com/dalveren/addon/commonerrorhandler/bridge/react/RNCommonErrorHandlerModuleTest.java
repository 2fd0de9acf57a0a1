package com.dalveren.addon.commonerrorhandler.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** CommonErrorHandler as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNCommonErrorHandlerModuleTest {

    @Test
    public void theErrorDialogOpensOnTheScreen() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn CommonErrorHandler.showDialog [0, 1]"), containsString("dialog android.app.AlertDialog"));
    }

    @Test
    public void aDialogCallIsAnsweredOnceTheDialogShows() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn CommonErrorHandler.showDialog [0, 1]"), containsString("promise resolved: [null]"));
    }
}
