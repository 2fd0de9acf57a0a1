package com.dalveren.friends.bridge.web;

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
public class AddContactModuleTest {

    @Test
    public void addContactOpensTheContactsInsertScreenWithThePagesContact() {
        WebBridgeProbe page = new WebBridgeProbe();
        page.call("addContact", "{\"phoneNumber\":\"+6281234567\",\"name\":\"Ann\"}", 2_000);
        Intent started = shadowOf(page.screen).getNextStartedActivity();
        assertEquals("android.intent.action.INSERT", String.valueOf(started.getComponent() != null ? started.getComponent().getClassName() : started.getAction()));
        assertEquals("Ann", started.getStringExtra("name"));
    }
}
