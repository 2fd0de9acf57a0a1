package com.dalveren.app.ui.image;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The image browser with no images closes. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImageBrowserActivity2Test {

    @Test
    public void noImagesCloseTheBrowser() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.image.ImageBrowserActivity2");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.image.ImageBrowserActivity2"));
        assertThat(s0, containsString("<- finished com.dalveren.app.ui.image.ImageBrowserActivity2"));
    }
}
