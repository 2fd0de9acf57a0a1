package com.dalveren.addon.modeldownloader.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** DSModelDownloader as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNModelDownloaderModuleTest {

    @Test
    public void theRegionIsGivenAndADownloadWithoutItRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn DSModelDownloader.getAppnameRegion [\"{}\"]"), containsString("AppnameRegion retrieved successfully"));
        assertThat(device.step("rn DSModelDownloader.downloadAllModels [\"{}\"]"), containsString("appnameRegion value expected in request params but received null"));
    }
}
