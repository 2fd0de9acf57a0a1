package com.dalveren.app.safemode.presentation.ui;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The safe mode recovery: the reset fails here and says so; its choices stay. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SafeModeRecoverActivityTest {

    @Test
    public void theResetFailsAndTheChoicesStay() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.safemode.presentation.ui.SafeModeRecoverActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.safemode.presentation.ui.SafeModeRecoverActivity"));
        assertThat(s0, containsString("toast: Reset failed, please try again"));
        assertThat(s0, containsString("#report_issue \"Report an issue\""));
    }
}
