package com.renreren.login.ui.activity;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The account link screen with its login and account panels. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class THVNLinkShopeeActivityTest {

    @Test
    public void theLinkScreenShows() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.renreren.login.ui.activity.THVNLinkShopeeActivity");
        assertThat(s0, containsString("-> start com.renreren.login.ui.activity.THVNLinkShopeeActivity"));
        assertThat(s0, containsString("#container_login"));
        assertThat(s0, containsString("#container_shopee_oauth"));
    }
}
