package com.dalveren.react.modules.imageview;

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

/** RCTImageView through the classic instance's UI manager: a source that is not there starts loading and reports its error. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNImageViewManagerTest {

    @Test
    public void aMissingSourceIsReportedAsAnError() {
        Device device = new Device();
        device.launch();

        String out = device.step("view RCTImageView {\"src\": [{\"uri\": \"file:///nonexistent.png\"}], \"shouldNotifyLoadEvents\": true}");
        assertThat(out, containsString("to JavaScript: RCTEventEmitter.receiveEvent [1002,\"topLoadStart\",{}]"));
        assertThat(out, containsString("to JavaScript: RCTEventEmitter.receiveEvent [1002,\"topError\",{\"error\":\"Failed to load resource"));
        assertThat(device.step("view RCTImageView {\"resizeMode\": \"bogus\"}"), containsString("Invalid resize mode: 'bogus'"));
    }

    @Test
    public void theLoadingIndicatorShowsInPlaceOfTheImage() {
        Device device = new Device();
        device.launch();

        device.step("view RCTImageView {\"src\": [{\"uri\": \"file:///nonexistent.png\"}], \"defaultSrc\": \""
                + android.R.drawable.ic_menu_report_image + "\", \"loadingIndicatorSrc\": \"" + android.R.drawable.ic_menu_rotate + "\"}");
        assertTrue(((ImageView) device.top().findViewById(1002)).getDrawable() instanceof ImageViewLoadingIndicatorV2);
    }
}
