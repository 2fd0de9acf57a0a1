package com.dalveren.app.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The transparent React page for its module. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NonConfigChangeReactTransparentActivity_Test {

    @Test
    public void thePageOpensForItsModule() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.react.NonConfigChangeReactTransparentActivity_ moduleName=@shopee-rn/spp-entrance/HOME");
        assertThat(s0, containsString("-> start com.dalveren.app.react.NonConfigChangeReactTransparentActivity_"));
        assertThat(s0, containsString("now on com.dalveren.app.react.NonConfigChangeReactTransparentActivity_"));
    }
}
