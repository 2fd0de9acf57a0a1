package com.dalveren.filepreview.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** PdfPreviewView through the classic instance's UI manager: a path that is no file is downloaded as a URL, and a failed download is reported. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PdfPreviewViewManagerTest {

    @Test
    public void aFileThatCannotBeHadIsReportedAsAnError() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view PdfPreviewView {\"filePath\": \"/data/none.pdf\"}"), containsString("to JavaScript: RCTEventEmitter.receiveEvent [1002,\"onError\",{\"errorCode\":2.0}]"));
        assertThat(device.step("view PdfPreviewView {\"filePath\": \"http://127.0.0.1:9/doc.pdf\"}"), containsString("to JavaScript: RCTEventEmitter.receiveEvent [1004,\"onError\",{\"errorCode\":3.0}]"));
    }

    @Test
    public void aClearedFilePathIsIgnored() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view PdfPreviewView {\"filePath\": null}"), containsString("view PdfPreviewView (tag"));
    }
}
