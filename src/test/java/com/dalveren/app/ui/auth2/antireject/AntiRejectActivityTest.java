package com.dalveren.app.ui.auth2.antireject;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The anti-reject screen shows the login failure message. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AntiRejectActivityTest {

    @Test
    public void theScreenShowsTheLoginFailure() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.auth2.antireject.AntiRejectActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.auth2.antireject.AntiRejectActivity"));
        assertThat(s0, containsString("#value_text \"Spp app login failed event check error msg body\""));
    }
}
