package com.dalveren.addons.ssprncontactmanager.react.bridge;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SSPRNContactManager as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SSPRNContactManagerModuleTest {

    @Test
    public void contactsNeedAuthorization() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn SSPRNContactManager.getContactList [1]"), containsString("No authorization here yet!"));
    }
}
