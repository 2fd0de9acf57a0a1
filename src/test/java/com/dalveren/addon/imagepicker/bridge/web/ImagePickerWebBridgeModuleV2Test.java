package com.dalveren.addon.imagepicker.bridge.web;

import static org.junit.Assert.assertTrue;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import org.robolectric.shadows.ShadowDialog;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImagePickerWebBridgeModuleV2Test {

    @Test
    public void pickImagesShowsTheImageSourceChoice() {
        new WebBridgeProbe().call("pickImages", "{\"maxCount\":2,\"tnWidth\":100}", 1_000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
