package com.dalveren.app.web2.bridge.navigate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import android.content.Intent;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NavigateAppPathBridgeTest {

    @Test
    public void navigateAppPathOpensTheScreenOfThePath() {
        WebBridgeProbe page = new WebBridgeProbe();
        page.call("navigateAppPath", "{\"path\":\"n/shopeepay_homepage\",\"params\":\"{}\"}", 2_000);
        Intent started = shadowOf(page.screen).getNextStartedActivity();
        assertEquals("com.dalveren.app.react.ReactActivity_", String.valueOf(started.getComponent() != null ? started.getComponent().getClassName() : started.getAction()));
        assertEquals("WALLET", started.getStringExtra("moduleName"));
    }
}
