package com.dalveren.android.nfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.nfc.NfcTagManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NfcConnectToTagBridgeTest {

    @Test
    public void thePageLearnsThatNoTagWasTappedWithinItsTimeout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject answer = page.callJsonAndWait(new NfcConnectToTagBridge(activity, new NfcTagManager(activity)),
                "{\"connectionAttemptTimeoutDuration\":100}");

        assertEquals(1, answer.get("error").getAsInt());
        assertEquals("NFC tag connection request timed out. (Timeout duration: 100 ms)", answer.get("errorMessage").getAsString());
    }
}
