package com.dalveren.addon.filedownloader.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAFileDownloader in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNFileDownloaderModuleV2Test {

    @Test
    public void aDownloadStartsAndOneWithoutUrlIsRefused() {
        Device device = new Device();
        device.launch();

        String opened = device.step("rn2 GAFileDownloader.downloadFile [999, \"\"]");
        assertThat(opened, containsString("ReactRootView #"));
        int tag = RootTags.of(opened);
        assertThat(device.step("rn2 GAFileDownloader.downloadFile [" + tag + ", \"{\\\"url\\\":\\\"http://127.0.0.1:1/f.pdf\\\",\\\"fileName\\\":\\\"f.pdf\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn2 GAFileDownloader.downloadFile [" + tag + ", \"\"]"), containsString("URL is required"));
    }
}
