package com.dalveren.addon.screen.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.common.JsonConfig;
import com.dalveren.addon.screen.impl.ScreenControlImpl;
import com.dalveren.addon.screen.proto.AutoLockRequest;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import android.view.WindowManager;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AutoLockBridgeTest {

    @Test
    public void turningAutoLockOffKeepsThePagesScreenOn() {
        WebBridgeProbe page = new WebBridgeProbe();
        page.call("deviceScreenAutoLock", "{\"isEnabled\":false}", 500);
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                page.screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void aBridgeOverTheApplicationContextTakesTheCallWithoutCrashing() {
        AutoLockBridge bridge = new AutoLockBridge(RuntimeEnvironment.getApplication(), new ScreenControlImpl());
        bridge.onBridgeCalled(JsonConfig.GSON.fromJson("{\"isEnabled\":false}", AutoLockRequest.class));
        ShadowLooper.idleMainLooper();
    }
}
