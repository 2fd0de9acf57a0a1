package com.dalveren.addon.share.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAShare as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNShareModuleTest {

    @Test
    public void sharingToAnAppTheDeviceLacksAnswersWithItsIdAndBadPayloadIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAShare.shareData [0, \"{\\\"sharingAppID\\\":\\\"copyLink\\\",\\\"sharingData\\\":{\\\"text\\\":\\\"hello\\\"}}\"]"), containsString("{\\\"errorCode\\\":-1,\\\"sharingAppID\\\":\\\"copyLink\\\"}"));
        assertThat(device.step("rn GAShare.shareData [0, \"not json\"]"), containsString("promise resolved: [\"{\\\"status\\\":0}\"]"));
    }
}
