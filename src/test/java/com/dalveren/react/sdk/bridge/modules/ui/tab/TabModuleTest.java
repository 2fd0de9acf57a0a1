package com.dalveren.react.sdk.bridge.modules.ui.tab;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GATab's base (the React SDK's tab module) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TabModuleTest {

    @Test
    public void noTabAnimationIsShowing() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GATab.isShowingAnimation [0, \"{}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":{\\\"showing\\\":false}}\"]"));
    }
}
