package com.dalveren.app.ui.home.active;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The wallet activation check screen: with no status yet it shows the failed check and its retry. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ActiveStatusCheckActivityTest {

    @Test
    public void theCheckScreenShowsTheFailedCheckWithRetry() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.home.active.ActiveStatusCheckActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.home.active.ActiveStatusCheckActivity"));
        assertThat(s0, containsString("#tv_activation_title"));
        assertThat(s0, containsString("AppCompatButton #bt_try_again"));
    }
}
