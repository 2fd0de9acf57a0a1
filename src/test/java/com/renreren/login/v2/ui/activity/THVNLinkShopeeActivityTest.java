package com.renreren.login.v2.ui.activity;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The v2 account link screen: the login panel, the account panel hidden. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class THVNLinkShopeeActivityTest {

    @Test
    public void theLinkScreenShows() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.renreren.login.v2.ui.activity.THVNLinkShopeeActivity");
        assertThat(s0, containsString("-> start com.renreren.login.v2.ui.activity.THVNLinkShopeeActivity"));
        assertThat(s0, containsString("#container_shopee_oauth [gone]"));
    }
}
