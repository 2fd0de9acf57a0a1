package com.dalveren.react.modules.imageviewv2;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.modules.imageviewv2.drawable.ImageViewLoadingIndicatorV2;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** RCTImageView through the V2 instance's UI manager. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNImageViewManagerTest {

    @Test
    public void isMadeThroughTheUIManager() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view2 RCTImageView {\"src\": [{\"uri\": \"file:///nonexistent.png\"}], \"resizeMode\": \"contain\"}"), containsString("ShopeeImageView #1002"));
        assertThat(device.step("view2 RCTImageView {\"resizeMode\": \"bogus\"}"), containsString("Invalid resize mode: 'bogus'"));
    }

    @Test
    public void theLoadingIndicatorShowsInPlaceOfTheImage() {
        Device device = new Device();
        device.launch();

        device.step("view2 RCTImageView {\"src\": [{\"uri\": \"file:///nonexistent.png\"}], \"defaultSrc\": \""
                + android.R.drawable.ic_menu_report_image + "\", \"loadingIndicatorSrc\": \"" + android.R.drawable.ic_menu_rotate + "\"}");
        assertTrue(((ImageView) device.top().findViewById(1002)).getDrawable() instanceof ImageViewLoadingIndicatorV2);
    }
}
