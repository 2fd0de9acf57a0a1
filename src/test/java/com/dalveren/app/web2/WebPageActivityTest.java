package com.dalveren.app.web2;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The web page with its navigation bar. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WebPageActivityTest {

    @Test
    public void thePageShowsItsBar() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.web2.WebPageActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.web2.WebPageActivity"));
        assertThat(s0, containsString("#title_container"));
        assertThat(s0, containsString("#home_btn"));
    }
}
