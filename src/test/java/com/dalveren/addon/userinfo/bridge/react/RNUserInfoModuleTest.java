package com.dalveren.addon.userinfo.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAUserInfo as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNUserInfoModuleTest {

    @Test
    public void noUserIsLoggedInOnTheLoginScreen() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAUserInfo.isLoggedIn []"), containsString("{\\\"isLoggedIn\\\":false}"));
    }
}
