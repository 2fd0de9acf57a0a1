package com.dalveren.addon.permissions.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAAppPermission in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNPermissionModuleV2Test {

    @Test
    public void anUngrantedPermissionIsFalseAnEmptyListAndARequestOffTheHomeScreenRefused() {
        Device device = new Device();
        device.launch();

        String opened = device.step("rn2 GAAppPermission.checkAppPermission [1, \"{\\\"permissionList\\\":[\\\"camera\\\"]}\"]");
        assertThat(opened, containsString("\\\"resultList\\\":[false]"));
        int tag = RootTags.of(opened);
        assertThat(device.step("rn2 GAAppPermission.checkAppPermission [1, \"{\\\"permissionList\\\":[]}\"]"), containsString("permissionList must not be null or empty"));
        // the V2 React screen is no permission-aware host: the app refuses the request
        assertThat(device.step("rn2 GAAppPermission.requestAppPermission [" + tag + ", \"{\\\"permissionList\\\":[\\\"camera\\\"]}\"]"),
                containsString("GAAppPermission only works if the current activity implements"));
    }
}
