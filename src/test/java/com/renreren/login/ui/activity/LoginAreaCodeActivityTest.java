package com.renreren.login.ui.activity;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The area code list, opened by a tap on the login screen's country code. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LoginAreaCodeActivityTest {

    @Test
    public void tappingTheCountryCodeOpensTheAreaCodes() {
        Device device = new Device();
        device.launch();
        device.step("tap btn_not_now");

        String s1 = device.step("tap login_country_code");
        assertThat(s1, containsString("-> start com.renreren.login.ui.activity.LoginAreaCodeActivity"));
        assertThat(s1, containsString("#tv_name \"Indonesia\""));
        assertThat(s1, containsString("#tv_code \"+55\""));
    }
}
