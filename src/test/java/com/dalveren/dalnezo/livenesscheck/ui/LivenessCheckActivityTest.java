package com.dalveren.dalnezo.livenesscheck.ui;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The liveness check intro. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LivenessCheckActivityTest {

    @Test
    public void theIntroShows() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.dalnezo.livenesscheck.ui.LivenessCheckActivity");
        assertThat(s0, containsString("-> start com.dalveren.dalnezo.livenesscheck.ui.LivenessCheckActivity"));
        assertThat(s0, containsString("#tv_title \"Verify your face\""));
    }
}
