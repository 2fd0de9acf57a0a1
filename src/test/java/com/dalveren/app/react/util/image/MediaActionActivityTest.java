package com.dalveren.app.react.util.image;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The media proxy's crop (GAMediaController.cropImage): with no image source it ends with its error. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MediaActionActivityTest {

    @Test
    public void cropImageWithNoSourceEndsWithTheProxysError() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GAMediaController.cropImage [0, \"{}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.react.util.image.MediaControllerProxyActivity_ params={}"));
        assertThat(s0, containsString("<- finished com.dalveren.app.react.util.image.MediaControllerProxyActivity_"));
        assertThat(s0, containsString("promise resolved: [\"{\\\"error\\\":1"));
    }
}
