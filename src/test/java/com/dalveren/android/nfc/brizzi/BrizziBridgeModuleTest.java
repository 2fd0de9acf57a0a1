package com.dalveren.android.nfc.brizzi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.nfc.NfcTagManager;
import com.dalveren.nfc.brizzi.BrizziNfcReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrizziBridgeModuleTest {

    @Test
    public void aCardReadFromThePageWaitsForTheCardOnThisScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        shadowOf(adapter).setEnabled(true);
        NfcTagManager tags = new NfcTagManager(activity);
        WebBridgeProbe page = new WebBridgeProbe(app);

        page.callJson(new BrizziBridgeModule(activity, new BrizziNfcReader(app, tags)),
                "{\"token\":\"t\",\"consumerSecret\":\"s\",\"userName\":\"u\",\"command\":\"GET_BALANCE\"}");

        assertEquals(activity, shadowOf(adapter).getEnabledActivity());
    }
}
