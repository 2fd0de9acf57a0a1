package com.dalveren.app.react.view.effectimage;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** RNEffectImageView made through the classic instance's UI manager, as JavaScript makes it. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNNewEffectImageViewManagerTest {

    @Test
    public void isMadeThroughTheUIManager() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view RNEffectImageView {\"filters\": [{\"type\": \"grayscale\", \"enable\": true}]}"), containsString("ColorTintEffectImageView #1002"));
    }
}
