package com.dalveren.addon.filepreview.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAFilePreview as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNFilePreviewModuleTest {

    @Test
    public void thePreviewScreenOpensForTheFile() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAFilePreview.previewFile [0, \"{\\\"url\\\":\\\"http://127.0.0.1:1/f.pdf\\\",\\\"fileName\\\":\\\"f.pdf\\\"}\"]"), containsString("-> start com.dalveren.app.ui.filepreview.FilePreviewActivity_ fileName=f.pdf"));
    }

    @Test
    public void thePreviewIsAnsweredWithASuccess() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAFilePreview.previewFile [0, \"{\\\"url\\\":\\\"http://127.0.0.1:1/f.pdf\\\",\\\"fileName\\\":\\\"f.pdf\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
    }
}
