package com.dalveren.addon.actionsheet.bridge.web;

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
public class ShowActionSheetBridgeTest {

    @Test
    public void showActionSheetShowsTheSheetWithThePagesItems() {
        new WebBridgeProbe().call("showActionSheet", "{\"sheetTitle\":\"Share\",\"items\":[{\"title\":\"Copy link\"}]}", 1_000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
