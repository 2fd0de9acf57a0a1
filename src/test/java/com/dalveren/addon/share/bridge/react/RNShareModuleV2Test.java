package com.dalveren.addon.share.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAShare in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNShareModuleV2Test {

    @Test
    public void sharingToAnAppTheDeviceLacksAnswersWithItsIdAndBadPayloadIsRefused() {
        Device device = new Device();
        device.launch();

        String opened = device.step("rn2 GAShare.shareData [999, \"not json\"]");
        assertThat(opened, containsString("promise resolved: [\"{\\\"status\\\":0}\"]"));
        int tag = RootTags.of(opened);
        assertThat(device.step("rn2 GAShare.shareData [" + tag + ", \"{\\\"sharingAppID\\\":\\\"copyLink\\\",\\\"sharingData\\\":{\\\"text\\\":\\\"hello\\\"}}\"]"), containsString("{\\\"errorCode\\\":-1,\\\"sharingAppID\\\":\\\"copyLink\\\"}"));
    }
}
