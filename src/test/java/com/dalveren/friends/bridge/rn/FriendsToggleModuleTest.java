package com.dalveren.friends.bridge.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** FriendsToggleModule (the friends plugin) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FriendsToggleModuleTest {

    @Test
    public void theFriendsStatusSetIsReadBack() {
        Device device = new Device();
        device.launch();

        device.step("rn FriendsToggleModule.setFriendsEnableStatus [true]");
        assertThat(device.step("rn FriendsToggleModule.getFriendsEnableStatus []"), containsString("promise resolved: [true]"));
    }

    @Test
    public void settingTheFriendsStatusSettlesItsPromise() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn FriendsToggleModule.setFriendsEnableStatus [true]"), containsString("promise resolved: [null]"));
    }
}
