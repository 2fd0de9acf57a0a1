package com.dalveren.app.safemode.presentation.ui;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The safe mode screen asks in its dialog. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SafeModeActivityTest {

    @Test
    public void safeModeShowsItsDialog() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.safemode.presentation.ui.SafeModeActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.safemode.presentation.ui.SafeModeActivity"));
        assertThat(s0, containsString("dialog com.ixbevo.merge_common.dialog.SppDialog"));
    }
}
