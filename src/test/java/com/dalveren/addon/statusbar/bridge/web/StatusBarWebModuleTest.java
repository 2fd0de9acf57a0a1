package com.dalveren.addon.statusbar.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import android.view.View;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class StatusBarWebModuleTest {

    @Test
    public void configureStatusBarStyleSetsThePagesStatusBarLightOrDark() {
        WebBridgeProbe page = new WebBridgeProbe();
        View decor = page.screen.getWindow().getDecorView();
        page.call("configureStatusBarStyle", "{\"style\":0}", 500);
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        page.call("configureStatusBarStyle", "{\"style\":2}", 500);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
