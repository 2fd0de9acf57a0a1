package com.dalveren.sz.mmsplayer.autoplay.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** MMSPlaybackControlModule (the MMS player plugin) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MMSPlaybackControlModuleTest {

    @Test
    public void aControlInfoIsMadeForItsScenesAndAMalformedListIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn MMSPlaybackControlModule.getPlaybackControlInfo [\"{\\\"useAutoPlayControl\\\":true,\\\"sceneIds\\\":[5]}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":{\\\"pageControlId\\\":"));
        assertThat(device.step("rn MMSPlaybackControlModule.focusPage [\"{\\\"pageControlId\\\":1}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0}\"]"));
        assertThat(device.step("rn MMSPlaybackControlModule.updateVideoList [\"{}\"]"), containsString("promise resolved: [\"{\\\"error\\\":10001,\\\"errorMessage\\\":\\\"invalid format\\\"}\"]"));
    }
}
