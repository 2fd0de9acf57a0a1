package com.dalveren.friends.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.friends.FriendsSdkReady;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AddContactModuleTest {

    @Test
    public void addContactOpensTheContactsInsertAndACancelledSaveFails() throws InterruptedException {
        FriendsSdkReady.await();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebBridgeProbe probe = new WebBridgeProbe(page);
        AddContactModule module = new AddContactModule(page);

        probe.callJson(module, "{\"phoneNumber\":\"+6281234567\",\"name\":\"Ann\"}");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        module.onActivityResult(page, started.requestCode, Activity.RESULT_CANCELED, null);
        JsonObject answer = probe.lastAnswer();

        assertEquals(Intent.ACTION_INSERT, started.intent.getAction());
        assertEquals("+6281234567", started.intent.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("Ann", started.intent.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("Contact not saved", answer.get("errorMessage").getAsString());
    }
}
