package com.dalnezo.activate.ui;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The activation flow with no flow data closes. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ActivateFlowActivityTest {

    @Test
    public void noFlowDataClosesTheScreen() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalnezo.activate.ui.ActivateFlowActivity");
        assertThat(s0, containsString("-> start com.dalnezo.activate.ui.ActivateFlowActivity"));
        assertThat(s0, containsString("<- finished com.dalnezo.activate.ui.ActivateFlowActivity"));
    }
}
