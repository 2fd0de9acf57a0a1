package com.dalveren.app.react.modules.app.uimanager;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAUIManagerModule in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UIManagerModuleV2Test {

    @Test
    public void anUnknownViewMeasuresZero() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GAUIManagerModule.measure [5]"), containsString("callback 2: [0.0,0.0,0.0,0.0,0.0,0.0]"));
    }
}
