package com.dalveren.addon.permissions.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAAppPermission as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNPermissionModuleTest {

    @Test
    public void anUngrantedPermissionIsFalseAndAnEmptyListRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAAppPermission.checkAppPermission [0, \"{\\\"permissionList\\\":[\\\"camera\\\"]}\"]"), containsString("\\\"resultList\\\":[false]"));
        assertThat(device.step("rn GAAppPermission.checkAppPermission [0, \"{\\\"permissionList\\\":[]}\"]"), containsString("permissionList must not be null or empty"));
    }
}
