package com.dalveren.app.react.modules.app.web;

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
public class WebAuthnWebBridgeTest {

    @Test
    public void webAuthnOpensThePagesAuthenticationAddress() {
        WebBridgeProbe page = new WebBridgeProbe();
        page.call("webAuthn", "{\"url\":\"https://auth.example.test/webauthn?challenge=abc\"}", 2_000);
        Intent started = shadowOf(page.screen).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW", String.valueOf(started.getComponent() != null ? started.getComponent().getClassName() : started.getAction()));
        assertEquals("https://auth.example.test/webauthn?challenge=abc", String.valueOf(started.getData()));
    }
}
