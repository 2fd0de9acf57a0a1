package com.dalveren.app.react.modules.rn73.commonerror;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** CommonErrorHandler in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNCommonErrorHandlerModuleV2Test {

    @Test
    public void aJsCrashShowsTheReloadDialog() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 CommonErrorHandler.showJSCrashError [1, \"TypeError: undefined is not a function\"]"), containsString("\"Loading issue\""));
    }

    @Test
    public void anEmptyDialogRequestShowsTheErrorDialog() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 CommonErrorHandler.showDialog [\"\"]"), containsString("dialog android.app.AlertDialog"));
    }
}
