package com.dalveren.android.nfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebGetCardInfoModuleTest {

    @Test
    public void withNfcOffThePageIsToldTheCardCannotBeRead() {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(false);
        NfcTagManager tags = new NfcTagManager(activity);
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject answer = page.call(new WebGetCardInfoModule(activity, new NfcCardReader(null, tags, null, false)), kotlin.Unit.INSTANCE);

        assertEquals(1, answer.get("error").getAsInt());
        assertEquals("getCardInfo", answer.getAsJsonObject("data").get("command").getAsString());
        assertEquals("NFC is not ready yet", answer.get("errorMessage").getAsString());
    }
}
