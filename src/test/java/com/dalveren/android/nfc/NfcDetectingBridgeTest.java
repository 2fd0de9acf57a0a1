package com.dalveren.android.nfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NfcDetectingBridgeTest {

    @Test
    public void aVersionedPageLearnsThatNfcIsOffByItsOwnCode() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(false);
        WebBridgeProbe page = new WebBridgeProbe(app);

        page.callJson(new NfcDetectingBridge(activity), "{\"shouldTurnOnNfc\":false,\"bridgeVersion\":\"2\"}");

        JsonObject answer = page.lastAnswer();
        assertEquals(2, answer.get("error").getAsInt());
        assertEquals("Nfc supported but currently off", answer.get("errorMessage").getAsString());
    }
}
