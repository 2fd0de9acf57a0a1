package com.dalveren.android.nfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.nfc.NfcCardReader;
import com.dalveren.nfc.NfcTagManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = NfcCommandBridgeTest.Card.class)
public class NfcCommandBridgeTest {

    /** The card on the reader: it answers 90 00. */
    @Implements(IsoDep.class)
    public static class Card extends ShadowIsoDep {
        @Implementation
        protected byte[] transceive(byte[] command) {
            return new byte[] {(byte) 0x90, 0};
        }
    }

    @Test
    public void thePagesCommandGoesToTheCardTappedOnItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        NfcTagManager tags = new NfcTagManager(activity);
        NfcCommandBridge bridge = new NfcCommandBridge(activity, tags, new NfcCardReader(null, tags, null, false));
        WebBridgeProbe page = new WebBridgeProbe(app);

        page.callJson(bridge, "{\"command\":\"00A40400\"}");
        // The tag's intent, as the web bridge hands the page's new intents to its modules.
        Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {1, 3}, new Bundle[] {new Bundle(), new Bundle()}, 0);
        bridge.onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));

        JsonObject answer = page.lastAnswer();
        assertEquals(0, answer.get("error").getAsInt());
        assertEquals("01020304", answer.getAsJsonObject("data").get("tagId").getAsString());
        assertEquals("9000", answer.getAsJsonObject("data").get("response").getAsString());
    }
}
