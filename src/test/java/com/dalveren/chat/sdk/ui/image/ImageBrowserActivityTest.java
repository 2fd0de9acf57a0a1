package com.dalveren.chat.sdk.ui.image;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The chat image browser with no images closes. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImageBrowserActivityTest {

    @Test
    public void noImagesCloseTheBrowser() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.chat.sdk.ui.image.ImageBrowserActivity");
        assertThat(s0, containsString("-> start com.dalveren.chat.sdk.ui.image.ImageBrowserActivity"));
        assertThat(s0, containsString("<- finished com.dalveren.chat.sdk.ui.image.ImageBrowserActivity"));
    }
}
