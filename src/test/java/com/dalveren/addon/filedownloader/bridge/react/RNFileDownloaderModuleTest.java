package com.dalveren.addon.filedownloader.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAFileDownloader as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNFileDownloaderModuleTest {

    @Test
    public void aDownloadStartsAndOneWithoutUrlIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAFileDownloader.downloadFile [0, \"{\\\"url\\\":\\\"http://127.0.0.1:1/f.pdf\\\",\\\"fileName\\\":\\\"f.pdf\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn GAFileDownloader.downloadFile [0, \"\"]"), containsString("URL is required"));
    }
}
