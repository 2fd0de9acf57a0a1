package com.dalveren.app.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** A React page pushes a transparent page that keeps its configuration (entry 3, __nonConfigChange__). */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NonConfigChangeReactTransparentActivity_Test {

    @Test
    public void thePageOpensForItsModule() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GANavigator.push [0, \"@shopee-rn/spp-entrance/HOME\", \"{}\", 3, \"{\\\"__nonConfigChange__\\\":true}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.react.NonConfigChangeReactTransparentActivity_"));
        assertThat(s0, containsString("moduleName=@shopee-rn/spp-entrance/HOME enterType=3"));
        assertThat(s0, containsString("now on com.dalveren.app.react.NonConfigChangeReactTransparentActivity_"));
    }
}
